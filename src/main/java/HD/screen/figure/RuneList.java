/*
 * Shows a scrollable 569x356 list of runes and reports taps on them to a RuneListEventConnect.
 * Construction and refresh() each send a rune-activity request to the server. The reply marks
 * debris and runes active inside the shared hashtable. On the first load it then fills the list in
 * ascending label order; on a refresh it rewrites the existing rows in place. finish() reports
 * whether a reply has been applied. The inner List starts with five empty rows, fills empty rows
 * before appending new ones, and keeps the selected row in last. It can also play a star flash on
 * the row holding a given rune id, optionally scrolling that row to the middle first.
 */
package HD.screen.figure;

import HD.connect.RuneListEventConnect;
import HD.data.ItemData;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.effect.connect.ObjectFlashEffect;
import HD.effect.connect.StarEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberA;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

public class RuneList extends JObject_2 {

	/**
	 * Set to true only after a reply has been parsed and applied without an exception; it stays
	 * false if the request or the parsing fails.
	 */
	private boolean finish; 
    private List list;
	/**
	 * This is the same table object the caller passed in, not a copy, so clearing it on release
	 * also empties the caller's table. The reply looks runes up in it by the decimal string of the
	 * short value the server sends for each rune.
	 */
	private Hashtable localRuneInfo;
	private RuneListEventConnect event;
	
	/**
	 * The list is filled only when the reply handler registered by RuneListData reads its data,
	 * not here; the RuneListData object itself is not kept.
	 */
	public RuneList(Hashtable htRune,int x,int y,int anchor){
		initialization(x, y, 569, 356, anchor);
		list = new List(getMiddleX(),getTop(),569,getHeight(),Graphics.TOP|Graphics.HCENTER);
		this.localRuneInfo = htRune;	
		new RuneListData(localRuneInfo,false);
	}
	
	public void setEvent(RuneListEventConnect event){
		this.event = event;
	}
	
	/**
	 * Sends a press and then a release to the centre of the first row, so the tap-handling path
	 * selects it, lights it and fires the event. Does nothing if the list has no first element.
	 */
	public void  firstSelect(){
		JObject_2 o = list.firstElement();
		if(o!=null){
			list.pointerPressed(o.getMiddleX(), o.getMiddleY());
			list.pointerReleased(o.getMiddleX(), o.getMiddleY());
		}
	}
	
	/**
	 * Hashtable enumeration order is unspecified, so the runes are copied out and sorted by label
	 * before being added. The first five fill the empty placeholder rows, and any further runes
	 * get new rows.
	 */
	private void create(Hashtable htRune){
		Vector runes = new Vector();
		for(Enumeration e = htRune.elements();e.hasMoreElements();){
			Rune r = (Rune) e.nextElement();
			runes.addElement(r);
		}
		runes = sort(runes);
		int length = runes.size();
		for(int i=0;i<length;i++){
			list.addElement((Rune) runes.elementAt(i));
		}
	}
	
	/**
	 * Rewrites each row in place: the rune with label n goes into row n-1 (label 3 goes into row
	 * 2). This depends on create having filled the rows in ascending label order with labels
	 * starting at 1.
	 */
	private void refresh(Hashtable htRune){
		for(Enumeration e = htRune.elements();e.hasMoreElements();){
			Rune r = (Rune) e.nextElement();
			((RuneComponent) list.elementAt(r.getLabel()-1)).set(r);
		}
	}
	
	/**
	 * Flashes the row whose rune has this id, without scrolling; the flash also makes that row the
	 * selection (see List.paint).
	 */
	public void effect(int runeCode){
		list.effect(runeCode);
	}
	
	/**
	 * Scrolls the row holding this rune id to the vertical middle of the list, then flashes it.
	 */
	public void  setPostion(int runeCode){
		list.setPostion(runeCode);
	}
	
	/**
	 * Sends a new request; the rows change only when the reply is read, and finish is not reset
	 * first.
	 */
	public void refresh(){
		new RuneListData(localRuneInfo, true);
	}
	
	public Rune getSelectedRune(){
		RuneComponent rc = list.getSelected();
		return rc==null?null:rc.getData();
	}
	
	/**
	 * Binary insertion sort by getLabel(). Each rune is binary-searched into the sorted vector v.
	 * Equal labels go to the right, so runes with equal labels keep their input order. After the
	 * search, min records whether the last probed element was larger: if so, insert at index,
	 * otherwise at index+1. Example: v labels [2,5,9], inserting 6. The probe at index 1 (5) gives
	 * start=2, min=false. The probe at index 2 (9) gives end=1, min=true. The loop ends and 6 is
	 * inserted at 2, giving [2,5,6,9]. Empty input yields an empty vector.
	 */
	private Vector sort(Vector vec){
		Vector v = new Vector();
		if(!vec.isEmpty()) v.addElement(vec.firstElement());
		for(int i=1;i<vec.size();i++){
			Rune o1 = (Rune) vec.elementAt(i);
			int start = 0;
			int end = v.size()-1;
			int index = 0;
			boolean min = false;
			while(start<=end){
				index = (start+end)>>1;
				Rune o2 = (Rune) v.elementAt(index);
				if(o1.getLabel()<o2.getLabel()){
					end = index-1;
					min = true;
				}else{
					start = index+1;
					min = false;
				}
			}
			if(min){
				v.insertElementAt(vec.elementAt(i), index);
			}else{
				v.insertElementAt(vec.elementAt(i), index+1);
			}
		}
		return v;
	}
	
	public void paint(Graphics g){
		if(!list.isEmpty()){
			list.paint(g);
		}
	}
	
	
	/**
	 * A press is forwarded only inside the list bounds, but release and drag are always forwarded,
	 * so a gesture begun inside still completes after the pointer leaves.
	 */
	public void pointerPressed(int x,int y){
		if(list.collideWish(x, y)) list.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x,int y){
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x,int y){
		list.pointerDragged(x, y);
	}
	
	public boolean finish(){
		return finish;
	}
	
	/**
	 * Also empties the shared rune table passed to the constructor.
	 */
	protected void released() {
		if(localRuneInfo!=null) localRuneInfo.clear();
		if(list!=null) list.clear();
	}
	
	private class List extends JList {

		/**
		 * Non-null while a flash is pending or running; paint starts it on its first frame and
		 * drops it once it finishes.
		 */
		private ObjectFlashEffect effect;
		/**
		 * The currently selected and lit row, returned by getSelected; null until something is
		 * selected.
		 */
		private RuneComponent last;
		private JSlipC slip;
		/**
		 * The row found by the latest effect or setPostion lookup; it is kept when a later lookup
		 * finds no match.
		 */
		private RuneComponent postionRc;
		/**
		 * One framed background, built from rect5.png stretched to 545 pixels, shared by every
		 * row.
		 */
		private Image runeBg ;
		
		public List(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			this.slip = new JSlipC(getHeight()-24);
			this.runeBg = new LinearFrame(getImage("rect5.png",5),545).getImage();
			// Five empty placeholder rows, so row frames show before data arrives; addElement
			// fills these first.
			for(int i=0;i<5;i++){
				super.addOption(new RuneComponent(runeBg));
			}
		}
		
		public void effect(int runeCode){
			for(int i=0;i<size();i++){
				RuneComponent tmp = (RuneComponent) elementAt(i);
				if(tmp.getData()!=null&&tmp.getData().getId()==runeCode){
					postionRc = tmp;
					break;
				}
			}
			if(postionRc!=null) effect = new ObjectFlashEffect();
		} 
		
		public void setPostion(int runeCode){
			for(int i=0;i<size();i++){
				RuneComponent tmp = (RuneComponent) elementAt(i);
				if(tmp.getData()!=null&&tmp.getData().getId()==runeCode){
					postionRc = tmp;
					break;
				}
			}
			if(postionRc!=null){
				RuneComponent first = (RuneComponent) firstElement();
				int d = postionRc.getTop() - first.getTop();
				// Places the first row so that the target row's centre lands on the list's middle:
				// firstTop = middleY - d - h/2. For example, with middleY 200, d 300 and h 80,
				// firstTop is -140. It is then raised to getBottom()-getTotalHeight() if it would
				// fall below that, so the list cannot scroll past its end.
				int firstTop = getMiddleY()-d-(postionRc.getHeight()>>1);
				if(firstTop<getBottom()-getTotalHeight()) firstTop = getBottom()-getTotalHeight();
				first.setTop(firstTop);
				effect = new ObjectFlashEffect();
			}
		}
		
		/**
		 * On every frame that has an effect, the light moves from last to postionRc, which makes
		 * the flashed row the selection. On the effect's first frame it is laid over the row's
		 * bounds with 20 stars, each given Tool.getRandom(0, 1500). The effect is cleared and
		 * dropped once it reports finished. The slider is drawn after the rows.
		 */
		public void paint(Graphics g){
			super.paint(g);
			if(effect!=null){
				if(last!=null) last.light(false);
				last = postionRc;
				last.light(true);
				if(!effect.isStart()){
					effect.initialization(postionRc.getLeft(), postionRc.getTop(), postionRc.getWidth(), postionRc.getHeight(), 20);
					Vector eff = new Vector();
					for(int i=0;i<20;i++){
						eff.add(new StarEffect(Tool.getRandom(0, 1500)));
					}
					effect.init(eff);
					effect.start();
				}
				effect.paint(g);
				if(effect.finish()){
					effect.clear();
					effect = null;
				}
			}
			slip.position(getRight()-4, getMiddleY(), 6);
			// firstElement() is present here because the constructor always adds five rows.
			slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
			slip.paint(g);
		}
		
		public RuneComponent getSelected(){
			return last;
		} 
		
		/**
		 * Reuses the first empty row if there is one. Otherwise it appends a new row, and only in
		 * that branch does it select the first row when nothing is selected yet. So with five or
		 * fewer runes, no row is preselected here.
		 */
		public void addElement(Rune data){
			int length = size();
			for(int i=0;i<length;i++){
				RuneComponent rc = (RuneComponent) elementAt(i);
				if(rc.getData()==null){
					rc.set(data);
					return;
				}
			}
			RuneComponent rc = new RuneComponent(runeBg);
			rc.set(data);
			addOption(rc);
			if(last==null){
				if(((RuneComponent)firstElement()).getData()!=null){
					last = (RuneComponent) firstElement();
					last.light(true);
				}
			}
		}
		
		
		/**
		 * After the base handling, marks the row under the pointer as pushed when the base class's
		 * isDragged flag is set.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged){
				RuneComponent rc = (RuneComponent) getObject(x, y);
				if(rc!=null){
					rc.push(true);
				}
			}
		}
		
		/**
		 * A release counts as a tap only if it has not passed the drag threshold and lands on a
		 * pushed row. A tap plays voice 4 and sends the row's rune to the event; an empty row can
		 * still become selected, but it sends no event. The light and push then move from the old
		 * selection to this row. Finally every row is unpushed, whatever happened.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(!RuneList.this.list.overDraggedHeight(y)){
				RuneComponent rc = (RuneComponent) getObject(x, y);
				if(rc!=null&&rc.ispush()){
					OutMedia.playVoice((byte) 4, 1);
					if(rc.getData()!=null&&RuneList.this.event!=null){
						Rune rune = rc.getData();
						RuneList.this.event.action(rune);
					}
					if(last!=null){
						last.push(false);
						last.light(false);
					}
					rc.light(true);
					last = rc;
				}	
			}
			int length = v.size();
			for(int i=0;i<length;i++){
				((RuneComponent) v.elementAt(i)).push(false);
			}
		} 
		
		/**
		 * Once the drag exceeds the threshold the selected row is unpushed, so the coming release
		 * cannot count as a tap on it.
		 */
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if(overDraggedHeight(y)){
				if(last!=null) last.push(false);
			}
			if(isDragged()){
				slip.startTime();
			}
		}
		
		/**
		 * Clears every row and the selection, then empties the row vector.
		 */
		@Override
		public void released() {
			if(v!=null){
				for(int i=0;i<v.size();i++) {
					RuneComponent rc = (RuneComponent) v.elementAt(i);
					if(rc!=null) rc.clear();
				}
				v.removeAllElements();
			}
			if(last!=null) last.clear();
			if(slip!=null) slip.clear();
		}

	}
	
	/**
	 * One row, 24 pixels wider and 8 taller than its background. The background is anchored
	 * bottom-centre and shifted 1 pixel right and down while pushed.
	 */
	private class RuneComponent extends Component{
		
		private ImageObject bg;
		private Rune rune;
		private NumberComponent number;
		private NameComponent name;
		private CString introduce;
		private StatusComponent[] status;
		private boolean light;
		
		public RuneComponent(Image bg){
			this.bg = new ImageObject(bg);
			initialization(x, y, bg.getWidth()+24, bg.getHeight()+8, anchor);
		}
		
		/**
		 * Rebuilds every sub-part from the rune, using grey 0x858585 text when the rune is
		 * inactive. status is filled in reverse debris order, and paint puts status[i] at
		 * right-20-i*60. With three debris, debris[2] is therefore rightmost and debris[0]
		 * leftmost, so the debris read left to right in vector order. The debris status type is
		 * passed as both the icon and the type.
		 */
		public  void  set(Rune rune){
			this.rune = rune;
			number = new NumberComponent(rune.getLabel());
			name = new NameComponent(rune.getName(),rune.isActivity());
			introduce = new CString(Config.FONT_18, "● "+rune.getExplain());
			introduce.setInsideColor(rune.isActivity()?0xffffff:0x858585);
			this.status = new StatusComponent[rune.getDebris().size()];
			for(int i=0;i<rune.getDebris().size();i++){
				RuneDebris debris = rune.getDebris().elementAt(rune.getDebris().size()-1-i);
				status[i] = new StatusComponent(debris.getStatusType(), debris.getStatusType(), debris.getStatusValue(), debris.isActivity());
			}
		}
		
		public void light(boolean b){
			light = b;
		}
		
		public boolean islight(){
			return light;
		}
		
		public Rune getData(){
			return rune;
		}
		
		public void paint(Graphics g){
			if(ispush()){
				bg.position(getMiddleX()+1, getBottom()+1, Graphics.BOTTOM|Graphics.HCENTER);
			}else{
				bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
			}
			bg.paint(g);
			if(name!=null){
				name.selected(light);
				name.position(bg.getLeft()+152, bg.getTop()+24, Graphics.VCENTER|Graphics.HCENTER);
				name.paint(g);
			}
			if(introduce!=null){
				introduce.position(bg.getLeft()+24, bg.getBottom()-10,Graphics.BOTTOM|Graphics.LEFT);
				introduce.paint(g);
			}
			if(status!=null){
				for(int i=status.length-1;i>=0;i--){
					if(status[i]!=null){
						status[i].position(bg.getRight()-20-i*60, bg.getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
						status[i].paint(g);
					}
				}
			}
			if(number!=null){
				number.position(bg.getLeft()+12, bg.getTop()+8,Graphics.VCENTER|Graphics.LEFT);
				number.paint(g);
			}
		}
		
		/**
		 * Clears the images of the background and sub-parts and drops the rune, so getData()
		 * returns null afterwards.
		 */
		public void released(){
			if(bg!=null) bg.clear();
			if(name!=null) name.clear();
			rune = null;
			if(number!=null) number.clear();
			if(name!=null) name.clear();
			introduce=null;
			if(status!=null){
				for(int i=0;i<status.length;i++){
					if(status[i]!=null) status[i].clear();
				}
			}
		}
		
		/**
		 * The rune name in 24-point italic system font, drawn 64 pixels left of the centre of the
		 * strip5.png background.
		 */
		private class NameComponent extends JObject_2{
			private int defaultColor = 0x858585;
			private CString name;
			private ImageObject bg;
			
			public NameComponent(String name,boolean activity){
				bg = new ImageObject(getImage("strip5.png",5));
				this.name = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 24), name);
				if(activity){
					defaultColor = 0xffffff;
				}else{
					defaultColor = 0x858585;
				}
				this.name.setInsideColor(defaultColor);
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			public void selected(boolean b){
				// Gold 0xffcc33 while the row is lit; otherwise white for an active rune or grey
				// for an inactive one, as chosen in the constructor.
				name.setInsideColor(b?0xffcc33:defaultColor);
			}
			
			public void paint(Graphics g){
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				bg.paint(g);
				name.position(bg.getMiddleX()-64, bg.getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
				name.paint(g);
			}
			
			public void released(){
				if(bg!=null) bg.clear();
			}
		}
		
		private class NumberComponent extends JObject_2{
			private Image no;
			private NumberA number;
			
			public NumberComponent(int number){
				no = getImage("no1.png", 8);
				this.number = new NumberA(String.valueOf(number));
				// Width is the no1.png image plus the digits plus a 2-pixel gap; paint draws the
				// image left-aligned and the digits right-aligned on the bottom edge.
				initialization(x, y, no.getWidth()+this.number.getWidth()+2, no.getHeight(), anchor);
			}
			
			public void paint(Graphics g){
				g.drawImage(no, getLeft(), getBottom(),  Graphics.BOTTOM|Graphics.LEFT);
				number.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
				number.paint(g);
			}
			
			public void released(){
				if(number!=null) number.clear();
			}
		}
		
		private class StatusComponent extends JObject_2{
			
			private ImageObject bg;
			private String type;
			private String status;
			private int color;
			private Image icon;
			
			public StatusComponent(int icon,int type,int status,boolean activity){
				bg = new ImageObject(getImage("small_block.png",5)); 
				this.type = ItemData.getStatusNameE(type);
				// Positive values get an explicit plus sign: 5 becomes "+5", while 0 stays "0" and
				// -3 stays "-3".
				this.status = status>0?"+"+status:String.valueOf(status);
				if(activity){
					color = 0xffffff;
					// Active entries use rune_<icon>.png with white text; inactive ones use
					// rune_gray_<icon>.png with grey text.
					this.icon = getImage("rune_"+icon+".png",6);
				}else{
					color = 0x858585;
					this.icon = getImage("rune_gray_"+icon+".png",6);
				}
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			public void paint(Graphics g){
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				bg.paint(g);
				if(icon!=null) g.drawImage(icon, bg.getLeft()+20, bg.getTop()+23, Graphics.BOTTOM|Graphics.RIGHT);
				g.setColor(color);
				g.setFont(Config.FONT_16);
				g.drawString(type, getRight()-3, getTop()+6, Graphics.TOP|Graphics.RIGHT);
				g.drawString(status, getRight()-3, getBottom()-5, Graphics.BOTTOM|Graphics.RIGHT);
				// Restores GameCanvas.font, because setFont changes the Graphics state shared with
				// later drawing.
				g.setFont(GameCanvas.font);
			}
			
			public void released(){
				if(bg!=null) {
					bg.clear();
					bg = null;
				}
			}
		}
	}

	/**
	 * Registers the reply handler before sending the request. If either step throws, the exception
	 * is only printed and finish stays false.
	 */
	private class RuneListData{
		private Hashtable ht;
		private boolean refresh;
		
		public RuneListData(Hashtable ht,boolean refresh){
			this.ht = ht;
			this.refresh = refresh;
			try {
				GameManage.net.addReply(new RuneListReply());
				GameManage.net.sendData(GameConfig.ACOM_ACTIVITYRUNELIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class RuneListReply implements NetReply{

			public String getKey() {
				return String.valueOf((byte) 0x4f);
			}

			/**
			 * Reply layout: a byte count of runes. For each rune there is a short key, then a byte
			 * count of debris ids, each a short that activates the matching debris of that rune.
			 * Next comes a byte count of booleans, each passed to r.activity, so the last one sets
			 * the rune's state. The reply then either updates the rows in place or builds them,
			 * depending on refresh, and sets finish.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int length = gdis.readByte();
					for(int i=0;i<length;i++){
						Rune r = (Rune) ht.get(String.valueOf(gdis.readShort()));
						int size = gdis.readByte();
						for(int j=0;j<size;j++){
							int dID = gdis.readShort();
							Vector v = r.getDebris();
							for(int k=0;k<v.size();k++){
								RuneDebris de = (RuneDebris) v.elementAt(k);
								if(de.getId()==dID){
									de.activity(true);
									break;
								}
							}
						}
						size = gdis.readByte();
						for(int j=0;j<size;j++){
							boolean b = gdis.readBoolean();
							r.activity(b);
						}
					}
					gdis.close();
					if(refresh){
						RuneList.this.refresh(ht);
					}else{
						RuneList.this.create(ht);
					}
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler is removed whether or not parsing succeeded, so each request handles
				// at most one reply.
				GameManage.net.removeReply(getKey());
			}
		}
		
	}
	
}
