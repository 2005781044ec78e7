/*
 * Holds one chat message plus two ChatData lists filled through the add methods: chatnpc for the
 * speaker's name and chatdata for items named in the text.
 */
package HD.ui.chat;

/**
 * 一条聊天：频道类型、发言者、正文，以及发言者名字与正文中物品的点击数据
 */
public class ChatString {
	private int type;
	private String name;
	private String context;
	/** 发言者名字（文字、键值、颜色） */
	private ChatData chatnpc = new ChatData();
	/** 正文中的物品 */
	private ChatData chatdata = new ChatData();

	public ChatString(int type, String name, String context) {
		this.type = type;
		this.name = name;
		this.context = context;
		// The name is added to chatnpc here, so callers only supply its key and colour through
		// addnpckey and addnpccolor.
		chatnpc.addtext(name);
	}

	public void addnpckey(int key) {
		chatnpc.addkey(key);
	}

	public void addnpccolor(int color) {
		chatnpc.addcolor(color);
	}

	public void addtext(String text) {
		chatdata.addtext(text);
	}

	public void addkey(int key) {
		chatdata.addkey(key);
	}

	public void addcolor(int color) {
		chatdata.addcolor(color);
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getContext() {
		return context;
	}

	/**
	 * Only the text can be replaced; type and name stay as constructed.
	 */
	public void setContext(String context) {
		this.context = context;
	}

	public ChatData getChatNpc() {
		return chatnpc;
	}

	public ChatData getChatdata() {
		return chatdata;
	}
}
