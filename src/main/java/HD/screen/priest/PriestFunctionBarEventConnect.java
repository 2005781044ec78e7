package HD.screen.priest;

/**
 * 牧师屏幕功能条事件连接
 */

public interface PriestFunctionBarEventConnect {

    /**
     * 离开事件
     */
    public void exitEvent();
    
    /**
     * 牧师融合雇佣兵
     */
    public void fusionEvent();
    
    /**
     * 牧师进化雇佣兵
     */
    public void evolutionEvent();
    
    /**
     * 牧师献祭雇佣兵
     */
    public void sacrificeEvent();
    
    /**
     * 牧师焚烧雇佣兵
     */
    public void immolateEvent();
}
