/*
 * Builds and drives the map-screen overlay: a fixed list of UI components (menu bar, chat window,
 * head area, top buttons, map function bar and competitive panel) plus a list of short-lived
 * dynamic elements. The constructor creates or repositions those components, several of which are
 * static and so shared with later instances, then fills both lists. Each frame, paint draws the
 * fixed list, then the dynamic list, then the rocker, while movement advances both lists and drops
 * dynamic elements once they report finish. The rocker is created or removed inside paint to
 * follow Config.rocker, and the Rocker* methods forward input to it only while it exists.
 */
package HD.ui.map;

import HD.battle.connect.RoleConnect;
import HD.connect.HeadAreaEventConnect;
import HD.screen.BuffListScreen;
import HD.tool.Config;
import HD.ui.borad.Rocker;
import HD.ui.chat.ChatWindow;
import HD.ui.map.basemenubar.BaseMenuBar;
import HD.ui.map.mapfunction.MapFunction;
import HD.ui.map.player.HeadFrameInterface;
import HD.ui.map.shortcutbar.ShortcutBar;
import HD.ui.map.topbutton.TopButton;
import HD.ui.map.uiinterface.DynamicUIConnect;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject_2;

import competitive.CpvManage;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.Role;
import npc.RoleManage;

import ysj.main.GameView;

public class MapScreenUI extends JObject_2 {
    
    private RoleManage role;
    private Rocker rocker;
    public BaseMenuBar menu;
    public static ChatWindow chatWindow;
    public HeadArea headArea;
    public static MapFunction mapFunction;
    public static TopButton topBtns;
    private Vector ui;
    private Vector dynamic;
    private Role r;
    private static ShortcutBar shortcutBar;
    /**
     * Set through draw(boolean); while false, paint does nothing at all, including the rocker
     * sync.
     */
    private static boolean isDraw = true;
    public static CpvManage cp;

    public MapScreenUI(Role r, RoleManage role) {
        // Covers the whole canvas; anchor 20 is TOP|LEFT in MIDP Graphics terms.
        this.initialization(0, 0, GameCanvas.width, GameCanvas.height, 20);
        this.r = r;
        this.role = role;
        menu = new BaseMenuBar(GameCanvas.width - 4, GameCanvas.height - 12, 40);

        // Static components are built only once and then reused by every later screen.
        if (shortcutBar == null) {
            shortcutBar = new ShortcutBar();
        }
        if (topBtns == null) {
            topBtns = new TopButton(MapManage.smp.getLeft() - 32, 16, 24);
        }
        // A reused chat window is moved back to the bottom-left (anchor 36, BOTTOM|LEFT) and
        // rebuilt.
        if (chatWindow == null) {
            chatWindow = new ChatWindow(getLeft() + 8, GameCanvas.height - 44, 36);
        } else {
            chatWindow.position(getLeft() + 8, GameCanvas.height - 44, 36);
            chatWindow.rebuild();
        }
        if (headArea == null) {
            headArea = new HeadArea(r, getLeft() + 20, getTop() + 4, 20);
            headArea.setEvent(new PlayerSelect());
        } else {
            headArea.position(getLeft() + 20, getTop() + 12, 20);
        }
        mapFunction = new MapFunction();

        // The previous competitive panel is cleared and released before a new one is made, so only
        // one is held at a time.
        if (cp != null) {
            cp.clear();
            cp = null;
            System.gc();
        }
        cp = new CpvManage(1, getTop() + 98, 20);

        // createUI stores the current references, so it has to run after every component above has
        // been assigned.
        createUI();
        createDynamic();
    }

    public void createRocker() {
        // The y value scales an 18 px margin by GameView.HEIGHT/640: with height 640 and
        // GameView.HEIGHT 640, y = 640 - 18 = 622; with GameView.HEIGHT 1280 the margin becomes
        // 36.
        rocker = new Rocker(role, 18, (int) (GameCanvas.height - 18.0f * GameView.HEIGHT / 640.0f) , 36);
        role.setRocker(rocker);


        // The chat window is bottom-centred (anchor 33) on a point 64 px left of the screen
        // middle, clear of the rocker at the left edge.
        chatWindow.position((GameCanvas.width >> 1) - 64, GameCanvas.height - 44, 33);
        menu.change();

    }

    /**
     * Undoes createRocker: detaches the rocker from the role and puts the menu and chat window
     * back where the constructor placed them.
     */
    public void closeRocker() {
        rocker = null;
        role.setRocker(null);

        menu.resetChange();
        chatWindow.position(getLeft() + 8, GameCanvas.height - 44, 36);
    }
    /**
     * Opens the buff list only when the tapped head frame belongs to this screen's own role,
     * compared by code.
     */
    private class PlayerSelect implements HeadAreaEventConnect {
	
	@Override
	public void action(HeadFrameInterface pf) {

		if(pf.getRole().getCode()  ==  MapScreenUI.this.r.getCode()){
			GameManage.loadModule(new BuffListScreen());
		}
	}

	

}

    public static void draw(boolean b) {
        isDraw = b;
    }

    /**
     * Insertion order is paint order, so later components draw on top, and it is also the hit-test
     * order.
     */
    private void createUI() {
        ui = new Vector();
        addUIComponent(menu);
        addUIComponent(chatWindow);
        addUIComponent(headArea);
        addUIComponent(topBtns);
        addUIComponent(mapFunction);
        addUIComponent(cp);
    }

    private void createDynamic() {
        dynamic = new Vector();
    }

    /**
     * Stops at the first fixed component that contains the point; dynamic elements and the rocker
     * are not checked.
     */
    public boolean collideWish(int x, int y) {
        Enumeration e = ui.elements();
        while (e.hasMoreElements()) {
            UIConnect c = (UIConnect) e.nextElement();
            if (c.collideWish(x, y)) {
                return true;
            }
        }
        return false;
    }

    public int indexOf(UIConnect c) {
        return ui.indexOf(c);
    }

    private void addUIComponent(UIConnect c) {
        ui.addElement(c);
    }

    private void removeUIComponent(UIConnect c) {
        ui.removeElement(c);
    }

    public void addDynamic(DynamicUIConnect c) {
        dynamic.addElement(c);
    }

    public void paint(Graphics g) {
        if (isDraw) {

            // The rocker is synced with Config.rocker on every drawn frame, so toggling the
            // setting takes effect on the next paint.
            if (Config.rocker && rocker == null) {
                createRocker();
            } else if (!Config.rocker && rocker != null) {
                closeRocker();
            }
            if (mapFunction != null) {



                // The map function bar follows the minimap each frame, centred 4 px below its
                // bottom edge (anchor 17, TOP|HCENTER).
                mapFunction.position(MapManage.smp.getMiddleX(), MapManage.smp.getBottom() + 4, 17);
            }
            Enumeration e = ui.elements();
            while (e.hasMoreElements()) {
                UIConnect ui = (UIConnect) e.nextElement();
                ui.paint(g);
            }

            // Dynamic elements draw after the fixed ones, and the rocker draws last, on top of
            // everything.
            Enumeration e1 = dynamic.elements();
            while (e1.hasMoreElements()) {
                DynamicUIConnect ui = (DynamicUIConnect) e1.nextElement();
                ui.paint(g);
            }

            if (rocker != null) {
                rocker.paint(g);
            }
            adjustRocker();
        }

    }

    public void movement() {
        Enumeration e = ui.elements();
        while (e.hasMoreElements()) {
            UIConnect ui = (UIConnect) e.nextElement();
            ui.movement();
        }

        // An index loop is used because elements are removed while iterating: with [A, B], if A
        // finishes at i = 0, B shifts into slot 0 and i-- brings the loop back to 0, so B is not
        // skipped.
        for (int i = 0; i < dynamic.size(); i++) {
            DynamicUIConnect d = (DynamicUIConnect) dynamic.elementAt(i);
            if (d.finish()) {
                d.clear();
                dynamic.removeElementAt(i);
                i--;
            } else {
                d.movement();
            }
        }
    }

    public void addHead(RoleConnect r) {
        if (headArea != null) {
            headArea.addElement(r);
        }
    }

    public void removeHead(int key) {
        if (headArea != null) {
            headArea.removeElement(key);
        }
    }

    /**
     * Returns 0 when there is no head area.
     */
    public int getHeadSize() {
        return headArea != null ? headArea.getsize() : 0;
    }

    public void removeAllHead() {
        if (headArea != null) {
            headArea.removeAllElement();
        }
    }

    public boolean RockerCollide(int x, int y) {
        return rocker != null ? rocker.collideWish(x, y) : false;
    }

    /**
     * A press reaches the rocker only inside its area, but release and drag are always forwarded,
     * so a drag that ends outside the rocker still resets it.
     */
    public void RockerPressed(int x, int y) {
        if (rocker != null && rocker.collideWish(x, y)) {
            rocker.pointerPressed(x, y);
        }
    }

    public void RockerReleased(int x, int y) {
        if (rocker != null) {
            rocker.pointerReleased(x, y);
        }
    }

    public void RockerDragged(int x, int y) {
        if (rocker != null) {
            rocker.pointerDragged(x, y);
        }
    }

    public boolean RockerPush() {
        return rocker != null ? rocker.ispush() : false;
    }

    public void RockerPressedTV(int keycode) {
        if (rocker != null) {
            rocker.KeyPressedTV(keycode);
        }
    }

    public void RockerReleasedTV(int keycode) {
        if (rocker != null) {
            rocker.KeyReleasedTV(keycode);
        }
    }

    public Rocker getRocker() {
        return rocker;
    }

    public HeadArea getHeadArea() {
        return headArea;
    }

    public void windowPressed(int x, int y) {
    }

    /**
     * Every component containing the point receives the press, not only the first, unlike
     * collideWish.
     */
    public void pointerPressed(int x, int y) {
        Enumeration e = ui.elements();
        while (e.hasMoreElements()) {
            UIConnect u = (UIConnect) e.nextElement();
            if (u.collideWish(x, y)) {
                u.pointerPressed(x, y);
            }
        }
    }

    /**
     * Releases and drags go to all components whatever the position, so a component can finish a
     * gesture that left its bounds.
     */
    public void pointerReleased(int x, int y) {
        Enumeration e = ui.elements();
        while (e.hasMoreElements()) {
            UIConnect u = (UIConnect) e.nextElement();
            u.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        Enumeration e = ui.elements();
        while (e.hasMoreElements()) {
            UIConnect u = (UIConnect) e.nextElement();
            u.pointerDragged(x, y);

        }
    }

    /**
     * Caps the value passed to setAdjUpH at 30: a rocker top of 12 gives 12, and a top of 45 gives
     * 30.
     */
    public void adjustRocker() {
        if (rocker != null) {
            int value = rocker.getTop();
            if (value >= 30) {
                rocker.setAdjUpH(30);
            } else {
                rocker.setAdjUpH(value);
            }
        }
    }

    /**
     * Assumes the rocker exists, which requires Config.rocker to be on and a paint to have run
     * since.
     */
    public boolean isLeftDown(int x, int y) {
       

        return getRocker().isLeftDown(x, y);
    }

}
