package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;

import java.util.Vector;

/**
 * 向人物移动类
 */
public class SuperAction57 extends SuperAction
{
  /*镜头移动的速度*/
  private int speed=15;
  /*镜头类*/
  private BattleCam battleCam;
  /*控制镜头的角色*/
  private ShowConnect camRole;
  /*添加控制镜头的角色的方式*/
  private CamObject camObject;
  /*最终动作，默认或通过传入*/
  private int act;
  /*摄像头移动目标*/
  private BattleRoleConnect battleRole;
  /*控制动作类型*/
  private byte type;

  /**
   * 通用向正常站立位置移动的方法
   * @param vecSuperAction Vector 动作运行序列
   * @param battleCam BattleCam 控制的镜头
   * @param camRole ShowConnect 添加为镜头的对象
   */
  public SuperAction57(Vector vecSuperAction,BattleCam battleCam,ShowConnect camRole)
  {
    super(vecSuperAction);
    this.battleCam=battleCam;
    this.camRole=camRole;
    // Overrides the field default of 15, so this constructor moves at 6.
    this.speed=6;
    camObject=new CamObject();
    type=0;
  }

  /**
   * 通用向正常站立位置移动的方法
   * @param vecSuperAction Vector 动作运行序列
   * @param battleCam BattleCam 控制的镜头
   * @param camRole ShowConnect 添加为镜头的对象
   * @param speed int 移动速度
   */
  public SuperAction57(Vector vecSuperAction,BattleCam battleCam,ShowConnect camRole,int speed)
  {
    super(vecSuperAction);
    this.battleCam=battleCam;
    this.camRole=camRole;
    this.speed=speed;
    camObject=new CamObject();
    type=0;
  }

  /**
   * 移动后修改动作
   * @param vecSuperAction Vector 动作运行序列
   * @param battleCam BattleCam 控制的镜头
   * @param camRole ShowConnect 添加为镜头的对象
   * @param speed int 移动速度
   * @param battleRole BattleRoleConnect 需要修改动作的角色
   * @param act int 最终跳到动作
   */
  public SuperAction57(Vector vecSuperAction,BattleCam battleCam,ShowConnect camRole,int speed,
                       BattleRoleConnect battleRole,int act)
  {
    super(vecSuperAction);
    this.battleCam=battleCam;
    this.camRole=camRole;
    this.speed=speed;
    this.battleRole=battleRole;
    this.act=act;
    camObject=new CamObject();
    // The final act is registered here so that start() can switch to it.
    battleRole.addAct(act);
    type=1;
  }

  /**
   * 把镜头对象设为该角色
   * @param vecSuperAction Vector
   * @param battleCam BattleCam
   * @param battleRole BattleRoleConnect
   */
  public SuperAction57(Vector vecSuperAction,BattleCam battleCam,BattleRoleConnect battleRole)
  {
    super(vecSuperAction);
    this.battleCam=battleCam;
    this.battleRole=battleRole;
    // Type 2 leaves camRole, camObject and speed unset, and start() uses only battleCam and
    // battleRole.
    type=2;
  }

  void start()
  {
    // Type 0 does nothing in start(). Type 1 applies the act given to the constructor, and type 2
    // hands the role to the camera.
    if(type==1)
    {
      /*设置最终人物招式*/
      battleRole.setAct(act);
    }
    else if(type==2)
    {
      // Throws ClassCastException unless the role object also implements ShowConnect.
      battleCam.showconnect=(ShowConnect) battleRole;

    }
  }


}
