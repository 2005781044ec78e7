package HD.connect;

/**
 * Block that a MultipleChoice can hold: it shows a check box while it takes part and is ticked
 * or cleared as it is chosen.
 */
public interface MultipleChoiceConnect {
	/** 加入多选时建立勾选框 */
	public void choiceInit();
	
	/** 离开多选时去掉勾选框 */
	public void choiceClear();
	
	public void select(boolean b);
	
	public boolean hasSelected();
}
