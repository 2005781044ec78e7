/*
 * Base data for previewing a role's look: a profession byte and an array of part codes. The
 * getters fall back to 0 when a part is absent.
 */
package A.others;

/**
 * 动作浏览的数据:职业与形象组件
 * actionData 0身体 1衣服 2头发 3武器 ...
 */
public abstract class ActionBrowseData {
    protected int[] actionData;
    protected byte profess;

    public void setActionData(int[] actionData){
        this.actionData = actionData;
    }

    public int[] getActionData(){
        return actionData;
    }

    public void setProfess(byte profess){
        this.profess = profess;
    }

    public byte getProfess(){
        return profess;
    }

    //没有形象数据时为0,不显示动作
    public int getBody(){
        return getPart(0);
    }

    public int getClothing(){
        return getPart(1);
    }

    public int getHair(){
        return getPart(2);
    }

    private int getPart(int index){
        // Guards against both a null array and a short one, so getHair on a two-element array
        // returns 0 instead of throwing.
        if (actionData == null || actionData.length <= index) return 0;
        return actionData[index];
    }
}
