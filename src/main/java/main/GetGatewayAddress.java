/*
 * Loading screen that waits for an address lookup run on its own thread: each tick, run animates
 * trailing dots and switches to StartCover once the worker sets finish. If the lookup has not
 * finished within timeout seconds, a Timeout module is loaded once, telling the user the
 * connection failed; touching it closes the app.
 */
package main;

import EvsaRen.StartCover;

import HD.tool.Config;

import cover2.ServerContext;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**<p>
 * 获取网关地址
 */
public class GetGatewayAddress extends engineModule.Module {

    private final String URL = "http://gateway.example/address/ip.txt";
    private final ServerContext[] SERVER_LIST = {
            new ServerContext("test-server.example", 14999),
    };
    /**
     * Volatile because the worker thread sets it and run reads it on the canvas thread.
     */
    private volatile boolean finish;
    private int frame;
    private String point;
    private int timeout;
    private long timeout_count;
    private boolean once;

    public GetGatewayAddress() {
        point = "";
        // In seconds, so the error screen comes after two minutes.
        timeout = 120;
        new Thread(new Address(URL)).start();
        timeout_count = System.currentTimeMillis();
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        if (!once) {
            g.setFont(Config.FONT_28);
            g.setColor(0xffffff);
            g.drawString("正在获取网关地址，请稍后" + point, GameCanvas.width >> 1, (GameCanvas.height >> 1) - (Config.FONT_28.getHeight() >> 1), 17);
            g.setFont(GameCanvas.font);
        }
    }

    public void run() {
        if (finish) {
            GameManage.changeModule(new StartCover());
        } else {
            // A dot is added every fourth tick, cycling from none to three dots and back.
            if (frame < 3) {
                ++frame;
            } else {
                frame = 0;
                if (point.length() < 3) {
                    point = point + ".";
                } else {
                    point = "";
                }
            }

            // Once set, this stops the waiting text from being drawn and stops Timeout from being
            // loaded again.
            if (!once && System.currentTimeMillis() - timeout_count > (timeout * 1000)) {
                once = true;
                GameManage.loadModule(new Timeout());
            }
        }
    }

    /**
     * Error screen; any touch closes the app.
     */
    private class Timeout extends engineModule.Module {

        public Timeout() {
        }

        public void paint(Graphics g) {
            g.setFont(Config.FONT_28);
            g.setColor(0xffffff);
            g.drawString("网络连接异常，请检查后重新启动游戏", GameCanvas.width >> 1, (GameCanvas.height >> 1) - (Config.FONT_28.getHeight() >> 1), 17);
            g.setFont(GameCanvas.font);
        }

        public void pointerPressed(int x, int y) {
            GameCanvas.closeApp();
        }
    }

    private class Address implements Runnable {

        private String url;

        public Address(String url) {
            this.url = url;
        }

        public void run() {
            // the server list is not queried; the lookup finishes at once
            for (int j = 0; j < SERVER_LIST.length; j++) {
            }
            finish = true;
        }

        /**
         * Splits "host:port" at the first colon; "a.b:14999" gives host a.b and port 14999. With
         * no colon, indexOf returns -1 and substring throws; a non-numeric port throws
         * NumberFormatException.
         */
        private ServerContext getList(String s) {
            String address = s.substring(0, s.indexOf(':'));
            int port = Integer.parseInt(s.substring(s.indexOf(':') + 1));
            return new ServerContext(address, port);
        }
    }
}
