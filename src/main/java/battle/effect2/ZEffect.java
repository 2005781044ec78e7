/*
 * Builds the visual effects for a list of ZData entries around one battle role. Each entry's
 * getIndex code picks and positions one effect object from the role's position and size, and the
 * object is added to effectvec. A parallel frame array stores a per-entry frame value. Callers
 * read both through getEffectVec and getDelayFrame. normaleffect is separate: it passes a nonzero
 * damage value on to SuperAction for display.
 */
package battle.effect2;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.HunLuan;
import battle.effect.Shui2;
import battle.effect.ZhuanZhu;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

public class ZEffect {

	
	//已特效名命名,物理攻击特效命名普攻
	/**血攻**/
	public static final byte BLOOD=1;
	/**财产攻击**/
	public static final byte MONEY=2;
	/**毒攻**/
	public static final byte POISON=3;
	/**石化**/
	public static final byte STONE=4;
	/**睡眠**/
	public static final byte SLEEP=5;
	/**混乱**/
	public static final byte CHAOS=6;
	/**土攻**/
	public static final byte SOIL=7;
	/**水攻**/
	public static final byte WATER=8;//四大元素
	/**火攻**/
	public static final byte FIRE=9;//四大元素
	/**风攻**/
	public static final byte WIND=10;//四大元素
	/**法术攻击**/
	public static final byte SMP=11;
	
	
	
	/**
	 * Codes outside 1..11 add no element and leave frame[index] at 0. Vector positions line up
	 * with zdata positions only when every code is recognised.
	 */
	private Vector effectvec=new Vector();
	private byte[] frame;
	
	public ZEffect(BattleRoleConnect battleRole,ImageManage effImgManage,byte level,ZData[] zdata) {
		
		// frame is sized to zdata before initeffec runs, because addEffect writes frame[index] for
		// each entry.
		frame=new byte[zdata.length];
		initeffec(battleRole,effImgManage,level,zdata);
	}

	private void initeffec(BattleRoleConnect battleRole,ImageManage effImgManage,byte level,ZData[] zdata){
		for(int i=0;i<zdata.length;i++){
			addEffect(zdata[i].getIndex(),battleRole,effImgManage,(byte)1,i);
		}
	}
	/**
	 * The frame value is 2 for BLOOD, FIRE and SMP, 5 for POISON, and 0 for the other codes.
	 */
	private void addEffect(int type,BattleRoleConnect battleRole,ImageManage effImgManage,byte level,int index){
		switch(type){
		case BLOOD:
			ZhuanZhu xixue = new ZhuanZhu(effImgManage,"xixue",4,2,true);
			xixue.setAnchor(3);
			// Centred horizontally on the role and placed 140 pixels above its top.
			xixue.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
			xixue.setY(battleRole.getY() - 140);
			effectvec.addElement(xixue);
			frame[index]=2;
			break;
		case MONEY:
			ZMoney money=new ZMoney();
			effectvec.addElement(money);
			frame[index]=0;
			break;
		case POISON:
			ZDu du=new ZDu(effImgManage);
			effectvec.addElement(du);
			frame[index]=5;
			break;
		case STONE:
			// Placed at the role's horizontal centre, 5 pixels below its bottom.
			ZShiHua shihua=new ZShiHua(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight() + 5);
			effectvec.addElement(shihua);
			frame[index]=0;
			break;
		case SLEEP:
			Shui2 shui=new Shui2(effImgManage,battleRole,true);
			shui.setAnchor(3);
			shui.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
			shui.setY(battleRole.getY() + (battleRole.getHeight() >> 1) + 5);
			effectvec.addElement(shui);
			frame[index]=0;
			break;
		case CHAOS:
			HunLuan hunLuan=new HunLuan(effImgManage,battleRole,(battleRole.getWidth() >> 1)+1,-3);
			effectvec.addElement(hunLuan);
			frame[index]=0;
			break;
		case SOIL:
			ZAerolite ae=null;
			// The clod starts on the side opposite the role's site direct. Site 0 uses direct 1,
			// starting to the right, and site 1 uses direct 0, starting to the left, with the
			// target shifted 10 pixels left. The sort Y is just below the role's bottom.
			if(battleRole.getSiteDirect()==0){
				ae=new ZAerolite(effImgManage,(byte)1,battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1),0);
				ae.setSortY(battleRole.getY() + battleRole.getHeight()+1);
			}else if(battleRole.getSiteDirect()==1){
				ae=new ZAerolite(effImgManage,(byte)0,battleRole.getX() + (battleRole.getWidth() >> 1)-10, battleRole.getY() + (battleRole.getHeight() >> 1),0);
				ae.setSortY(battleRole.getY() + battleRole.getHeight()+5);
			}
			effectvec.addElement(ae);
			frame[index]=0;
			break;
		case WATER:
			// The role's vertical centre goes to the constructor, while setY places the ice 70
			// pixels above the role's top.
			ZIce ice=new ZIce(effImgManage,level, battleRole.getY() + (battleRole.getHeight() >> 1));
			ice.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
			ice.setY(battleRole.getY() - 70);
			ice.reset();
			effectvec.addElement(ice);
			frame[index]=0;
			break;
		case FIRE:
			Zfire fire;
			if(battleRole.getSiteDirect()==0){
				// Site 0 aims 13 pixels left of and 15 above the role's centre. Site 1 aims 5 left
				// of and 5 above it.
				fire=new Zfire(effImgManage,(byte)1,battleRole.getX() + (battleRole.getWidth() >> 1)-13, battleRole.getY() + (battleRole.getHeight() >> 1)-15);
				effectvec.addElement(fire);
			}else if(battleRole.getSiteDirect()==1){
				fire=new Zfire(effImgManage,(byte)0,battleRole.getX() + (battleRole.getWidth() >> 1)-5, battleRole.getY() + (battleRole.getHeight() >> 1)-5);
				effectvec.addElement(fire);
			}
			frame[index]=2;
			break;
		case WIND:
			ZWind wind;
			if(battleRole.getSiteDirect()==0){
				wind=new ZWind(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1),level,(byte)0);
				wind.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
				effectvec.addElement(wind);
			}else if(battleRole.getSiteDirect()==1){
				// For site 1 the wind starts 16 pixels right of and 10 below the role's centre,
				// with direction 1.
				wind=new ZWind(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1)+16, battleRole.getY() + (battleRole.getHeight() >> 1)+10,level,(byte)1);
				wind.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
				effectvec.addElement(wind);
			}
			frame[index]=0;
			break;
		case SMP:
			ZhuanZhu xilan = new ZhuanZhu(effImgManage,"xilan",4,2,true);
			xilan.setAnchor(3);
			xilan.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
			xilan.setY(battleRole.getY() - 10);
			effectvec.addElement(xilan);
			frame[index]=2;
			break;
		}
	}

	public Vector getEffectVec(){
		return effectvec;
	}
	
	public byte[] getDelayFrame(){
		return frame;
	}
	
	public void normaleffect(BattleRoleConnect battleRole,int damageValue,EffectConnect effcon,int num,int frame,Vector vecPerform,DamageShow damageShow,SuperAction action,int type){
		// The damage display direction is 0 or 1 at random, and a damage of 0 shows nothing. The
		// value is cast to short, so anything beyond -32768..32767 wraps. The number is anchored 8
		// pixels right of and 20 below the role's position.
		int dirDamShow=Tools.getRandom(0, 1);
		if(damageValue!=0){
			action.setEffectFrameDamageValue(vecPerform, effcon, (byte)frame, damageShow, (short)damageValue, battleRole.getX()+8, battleRole.getY()+20, dirDamShow, type, battleRole);
		}
	}
}
