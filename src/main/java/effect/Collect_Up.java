/*
 * Shows a rising, fading frame either at a screen point or above an npc, gated so it appears only
 * after a preceding effect. Without an npc, paint waits for a smoke effect to end, a chained
 * Collect_Up to report canup(), or a CaiJin to finish with failure, and then draws at the point
 * set by setsx/setsy. With an npc, it draws on the npc and waits only for the chained Collect_Up.
 * run() advances the rise on each drawn paint, and the first drawn paint also posts any queued
 * item prompt and chat line.
 */
package effect;

import HD.ui.map.MapScreenUI;
import HD.ui.map.prompt.ItemPrompt;

import JObject.JObject_2;

import Object.Eff_Smoke;
import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import map.MapManage;
import map.cellobj.CaiJin;

import npc.Npc;

public class Collect_Up extends JObject_2 implements ShowConnect,CaishowConnect  {
 private int x, y;
 private byte select, offh, offy;
 private boolean isup, finish;
 private int mapshellH;
 private String strtext = "";
 private Eff_Smoke smoke;
 private Collect_Up collectup;

 /**
  * This int-path variant builds the frame with the two-argument CollectFrame constructor; the
  * other variants pass an image name and an index.
  */
 public Collect_Up(int _path, String _name, int _row, int _col, int objh,
   Eff_Smoke smoke) {
  name = _name;
  col = (short) _col;
  row = (short) _row;
  mapshellH = objh;
  this.objh = 100;
  this.smoke = smoke;
  frame = new CollectFrame(_name, _path);
  initialization(frame.getLeft(), frame.getTop(), frame.getWidth(), frame
    .getHeight(), 20);
 }

 public Collect_Up(String _path, int ii, String _name, int _row, int _col,
   int objh, Eff_Smoke smoke) {
  name = _name;
  col = (short) _col;
  row = (short) _row;
  mapshellH = objh;
  this.objh = 100;
  this.smoke = smoke;
  frame = new CollectFrame(_name, _path, ii);
  initialization(frame.getLeft(), frame.getTop(), frame.getWidth(), frame
    .getHeight(), 20);
 }

 public Collect_Up(String _path, int ii, String _name, int _row, int _col,
   int objh, Eff_Smoke smoke, CaiJin caijin) {
  this.caijin = caijin;
  name = _name;
  col = (short) _col;
  row = (short) _row;
  mapshellH = objh;
  this.objh = 100;
  this.smoke = smoke;
  frame = new CollectFrame(_name, _path, ii);
  initialization(frame.getLeft(), frame.getTop(), frame.getWidth(), frame
    .getHeight(), 20);
 }

 /**
  * Takes its tile from the player role at construction, so getObjRow and getObjCol stay fixed even
  * if the role moves. offh -75 places the frame 75 pixels higher than the npc's base point.
  */
 public Collect_Up(String _path, int ii, String _name, Npc _npc) {
  name = _name;
  col = (short) MapManage.role.col;
  row = (short) MapManage.role.row;
  objh = 100;
  offh = -75;
  frame = new CollectFrame(_name, _path, ii);
  npc = _npc;
  initialization(frame.getLeft(), frame.getTop(), frame.getWidth(), frame
    .getHeight(), 20);
 }

 public Collect_Up(Npc _npc, String _path, int ii, String _name, int _row,
   int _col, int objh) {
  name = _name;
  col = (short) _col;
  row = (short) _row;
  mapshellH = objh;
  this.objh = 100;
  npc = _npc;
  frame = new CollectFrame(_name, _path, ii);
  initialization(frame.getLeft(), frame.getTop(), frame.getWidth(), frame
    .getHeight(), 20);
 }

 public void setOffh(int h) {
  offh = (byte) h;
 }

 public void clean() {
 }

 private CollectFrame frame;
 private Npc npc;

 public void setNpc(Npc _npc) {
  npc = _npc;
 }

 public void setString(String _s) {
  strtext = _s;
 }

 private ItemPrompt prompt;
 private String prompticon;
 private String prompttext;
 private int promptid;
 private int promptnum;
 private byte promptgrade;
 private boolean promptadd;

 /**
  * Only stores the data; nothing is shown until setItemPrompt supplies a prompt and the frame is
  * first drawn. The type argument becomes the prompt id.
  */
 public void setPromptData(String icon, String name, int num, int type,
   byte grade) {
  prompticon = icon;
  prompttext = name;
  promptid = type;
  promptnum = num;
  promptgrade = grade;
 }

 public void setItemPrompt(ItemPrompt prompt) {
  this.prompt = prompt;
 }

 public void setCollectUP(Collect_Up _up) {
  collectup = _up;
 }

 public void paint(Graphics g) {
  // When a chained Collect_Up is set, nothing is drawn, and run() does not advance, until that one
  // has risen past 70 and reports canup().
  if (npc == null)
   paintCollect(g);
  else {
   if (collectup != null) {
    if (collectup.canup())
     renderframeHpMp(g);
   } else
    renderframeHpMp(g);
  }
 }

 public void paintCollect(Graphics g) {
  // A smoke effect takes priority: when one is set, collectup and caijin are not checked at all.
  if (smoke != null) {
   if (smoke.getisfinish()) {
    renderframe(g);
   }
  } else {
   if (collectup != null) {
    if (collectup.canup())
     renderframe(g);
   } else {
    if (caijin == null) {
     renderframe(g);
    } else if (caijin.getfinish()) {
     if (caijin.getCaifailure()) {

      renderframe(g);
     }
    }
   }
  }

 }

 private void renderframe(Graphics g) {
  // Uses the screen point from setsx/setsy, shifted 24 pixels right and by offh vertically. Anchor
  // 33 is bottom-centre, and offy then lifts the frame as the animation runs.
  frame.position(x + 24, y + offh, 33);
  frame.setPositionY(frame.getBottom() - offy);
  frame.paint(g);
  run();
  // promptadd, together with nulling prompt, posts the prompt and the chat line once, on the first
  // drawn frame rather than when the data was set.
  if (prompt != null && !promptadd) {
   promptadd = true;
   prompt.add(prompticon, prompttext, promptid, promptnum, promptgrade);
   prompt = null;
   MapScreenUI.chatWindow.addSystemItemChat(prompttext, promptnum,
     promptgrade);
  }
 }

 private void renderframeHpMp(Graphics g) {
  try {
   frame.position(npc.yinx, npc.posy
     + npc.ac.getHeight() + offh, 33);
   frame.setPositionY(frame.getBottom() - offy);
   frame.paint(g);
  } catch (Exception e) {
   finish = true;
  }
  run();
 }

 public void run() {
  switch (select) {
  case 0:
   // offy rises 3 per drawn frame: fading begins at 51 after 17 frames, canup() turns true at 72
   // after 24, and the rise ends once offy reaches 102.
   if (offy < objh) {
    offy += 3;
    if (offy >= 50)
     frame.setdisappear(true);
    else
     frame.setdisappear(false);
    if (offy >= 70)
     isup = true;
   } else
    select = 1;
   break;
  case 1:
   select = 2;
   break;
  case 2:
   select = 3;
   break;
  case 3:
   // Finishes only after the frame's own fade completes; select 4 then makes run() do nothing.
   if (frame.getfinish()) {
    finish = true;
    select = 4;
   }
   break;
  }

 }

 private int objh;
 private CaiJin caijin;
 private short col, row;

 public boolean canup() {
  return isup;
 }

 public int getmaxy() {
  // Unlike Collect_LevelUp, position always comes from the stored row and column, even when an npc
  // is set.
  return row + 1;
 }

 public int getObjCol() {
  return col;
 }

 public int getObjRow() {
  return row;
 }

 public byte getOffcol() {
  return 0;
 }

 public byte getOffrow() {
  return 0;
 }

 public byte getType() {
  return 0;
 }

 public void setsx(int _x) {
  x = _x;
 }

 public void setsy(int _y) {
  y = _y;
 }

 public short getCldCol() {
  return 0;
 }

 public short getCldRow() {
  return 0;
 }

 public boolean isfinish() {
  return finish;
 }

 public String getKey() {
  return "";
 }

 private String name;
 private long currentTime;
}
