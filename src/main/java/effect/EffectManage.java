/*
 * Attaches elemental effects to map objects and a light effect to npcs. paint and run are empty
 * and the constructors keep no state, so the added effects are driven by whoever owns each effVec.
 */
package effect;

import HD.tool.ImageReader;

import Object.DrawObject;

import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.cellobj.innerObj;

import npc.Npc;

import other.Tools;

public class EffectManage {
	
	private Vector vec;
	public EffectManage(DrawObject _obj,Map _map){}
	
	public EffectManage(){
		
	}
	/**
	 * 
	 * @param _index 赋予特效的编号
	 * @param _eff  特效实例
	 * @param _lev  特效等级
	 * @param _endY 图片结束Y坐标
	 * @param _x    图片X坐标
	 * @param _y    图片Y坐标
	 * @param _inn  地图物品类对象
	 * @param _maxy 渲染Y坐标
	 */
	public void initEffect(int _index,ImageManage _eff,int _lev,int _endY,int _x,int _y,innerObj _inn,int _maxy){
		// Index 0 to 3 picks ice, wind, fire or earth, and any other index adds nothing. Each
		// effect is appended to the object's effVec.
		switch(_index){
		case 0://水
			UnionIce u_ice=new UnionIce(_eff,(byte)_lev,_endY,_x,_y,_maxy);
			u_ice.reset();
			_inn.effVec.addElement(u_ice);
			break;
		case 1://风
			// The wind gets a random value offset by one and a random direction; fire always gets
			// 3 as its second argument.
			int i=Tools.getRandom(3)+1;
			byte _dir=(byte)Tools.getRandom(2);
			UnionWind u_wind=new UnionWind(_eff,_x,_y,(byte)i,_dir,_maxy);
			_inn.effVec.addElement(u_wind);
			break;
		case 2://火
			UnionFire u_fire=new UnionFire(_eff,(byte)3,(byte)_lev,_x,_y,_maxy);
			_inn.effVec.addElement(u_fire);
			break;
		case 3://地
			byte _dir2=(byte)Tools.getRandom(2);
			UnionAerolite u_aer=new UnionAerolite(_eff,_dir2,_x,_y,1,_maxy);
			_inn.effVec.addElement(u_aer);
			break;
		}
	}
	public void addNpcEffect(Npc _npc,boolean _isdel){
		// Image set 22 supplies the light frames, and _isdel is passed straight to the effect.
		UnionGuang u_guang=new UnionGuang(ImageReader.getImageManage((byte)22),_npc,_isdel);
		_npc.getEffVec().addElement(u_guang);
	}
	public void paint(Graphics g){
		
	}
	
	public void run(){
		
	}
	
}
