/*
 * Shows a centred detail panel for a skill: an icon-and-name title, a scrollable description
 * looked up by skill name in jobinfo.dat, and a footer chosen by skill type. The module forwards
 * painting and pointer input to a single Plate, built once from the skill, whose only button
 * removes the screen. Type 1 skills show their level and experience in the footer. Any other type
 * shows a fixed line saying passive skills cannot be levelled.
 */
package HD.screen.newtype;

import HD.data.instance.Skill;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

/**<p>技能详情</p>*/
public class SkillInfoScreen extends engineModule.Module {
	
	private Plate plate;
	
	public SkillInfoScreen(Skill skill) {
		plate=new Plate(skill);
	}
	
	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * Presses reach the plate only when inside it; releases and drags are forwarded
	 * unconditionally so a drag can end anywhere.
	 */
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);	
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Releases the plate's contents when the module is ended.
	 */
	public void end() {
		if(plate!=null){
			plate.clear();
		}
	}

	private void exit(){
		GameManage.remove(this);
	}
	
	/**<p>底板</p>*/
	private class Plate extends InfoPlate{
		
		public Plate(Skill skill) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, Graphics.HCENTER|Graphics.VCENTER);
			super.setBgImage(getImage("rect13.png", 5));
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title(skill));
			super.setContext(new Center(skill, getWidth()-64, getHeight()-136));
			super.setBottomContext(new RightBottom(skill));
		}
		
		/**<p>关闭</p>*/
		private class CloseBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			
			public void action() {
				OutMedia.playVoice((byte)3, 1);
				exit();
			}

		}
		
		/**<p>标题</p>*/
		private class Title extends JObject_2{
			private ImageObject icon;
			private CString context;
			
			public Title(Skill skill) {
				// Type 1 names its icon file after the skill id, other types after the skill's
				// icon value, both as "<number>.png" with the number cast to int.
				if(skill.getType()==1){
					icon=new ImageObject(getImage((int)skill.getId()+".png", 3));
				}else{
					icon=new ImageObject(getImage((int)skill.getIcon()+".png", 3));	
				}
				context=new CString(Config.FONT_BLOD_ITALIC_28, skill.getName());
				context.setInsideColor(0xffffff);
				// Width is icon plus a 16-pixel gap plus name, with the icon painted at the left
				// edge and the name at the right.
				initialization(x, y, icon.getWidth()+16+context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY()+4, Graphics.LEFT|Graphics.BOTTOM);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				context.paint(g);
			}
			
		}
		
		/**<p>中央内容</p>*/
		private class Center extends JObject_2{
			private JList list;
			private JSlipC slip;
			
			public Center(Skill skill, int w, int h) {
				list=new JList(w, h);
				list.setDelay(8);
				try{
					TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
					// Unlike the rune screen, the name is used untrimmed. On any failure the trace
					// is printed and the list stays empty, so paint draws no scroll bar.
					String info=reader.getSkillInfo(skill.getName());
					info=reader.replaceWrap(info, String.valueOf('$'));
					CString c=new CString(Config.FONT_22, info, list.getWidth(), 4);
					c.setInsideColor(0xffffff);
					list.addOption(c);
				}catch (Exception e) {
					e.printStackTrace();
				}
				slip=new JSlipC(list.getHeight()-24);
				initialization(x, y, w, h, anchor);
			}
			
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				list.paint(g);
				if(!list.isEmpty()){
					slip.position(getRight()-30, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);	
				}
			}
			
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			protected void released() {
				if(list!=null){
					list.clear();
				}
			}
			
		}
		
		/**<p>右下内容</p>*/
		private class RightBottom extends JObject_2{
			private CString lv,exp;
			private CString c;
			
			public RightBottom(Skill skill) {
				// Only type 1 builds lv and exp, and every other type builds only c, so paint
				// picks its layout from whether c is null. For example, level 3 with 40 of 100
				// experience shows "Lv. 3" on the left and "Exp  40/100" on the right.
				if(skill.getType()==1){
					lv=new CString(Config.FONT_20, "Lv. "+(int)skill.getLevel());
					lv.setInsideColor(0xffffff);
					exp=new CString(Config.FONT_20, "Exp  "+skill.getExp()+"/"+skill.getNextexp());
					exp.setInsideColor(0xffffff);
				}else{
					c=new CString(Config.FONT_20, "被动技能无法提升等级");
					c.setInsideColor(0xffffff);
				}
				// The box is a fixed 320 by 24, so lv and exp sit at its edges whatever their text
				// widths.
				initialization(x, y, 320, 24, anchor);
			}
			
			public void paint(Graphics g) {
				if(c!=null){
					c.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					c.paint(g);
				}else{
					lv.position(getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					lv.paint(g);
					exp.position(getRight(), getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
					exp.paint(g);
				}
			}
			
		}
	}

}
