/*
 * Turns a screen code and a type code into a music file name, then passes it to Media.setPlayName
 * and calls Media.playMusic(-1). Type codes overlap between screens, for example 0 is the login
 * cover, the grassland map and a normal battle. The screen code therefore picks which table reads
 * the type. A second path maps a raw map id to a map type through turn before the lookup.
 */
package ui;

import belroVel.Media;

public class MapMedia {
    //各个界面音乐
    public static final byte     COVER_LOGIN           = 0  ,
    COVER_PREVIEW         = 1,
    SCREEN_COVER          = 0,
    SCREEN_MAP            = 1,
    SCREEN_BATTLE         = 2 ,
    MAP_GRASSLAND         = 0,
    MAP_HARBOUR           = 7,
    MAP_HOLYCITY          = 5,
    MAP_MAZE              = 1,
    MAP_HOME              = 3,
    MAP_TEMPLE            = 6,
    MAP_MAINCITY          = 4,
    MAP_CAVE              = 2,
    BATTLE_NORMAL         = 0,
    BATTLE_BOSS             = 1
    ;

    /**
     * An unknown type falls back to each screen's default, and an unknown screen gives bigmap.mid.
     * For example, (SCREEN_MAP, 7) gives harbour.mid, (SCREEN_COVER, 0) gives cover.mid, and
     * (SCREEN_BATTLE, 1) gives battleboss.mid.
     */
    private static String getPath(int screen,int type) {
        String name = null;
        switch (screen) {
            case SCREEN_COVER:
                switch (type) {
                    case COVER_PREVIEW:
                        name = "selman.mid";
                        break;
                    default:
                        name = "cover.mid";
                        break;
                }
                break;
            case SCREEN_MAP:
                switch (type) {
                    case MAP_MAZE:
                        name = "maze.mp3";
                        break;
                    case MAP_HOME:
                        name = "home.mid";
                        break;
                    case MAP_MAINCITY:
                        name = "city.mid";
                        break;
                    case MAP_HOLYCITY:
                        name = "holycity.mid";
                        break;
                    case MAP_HARBOUR:
                        name = "harbour.mid";
                        break;
                    case MAP_TEMPLE:
                        name = "temple.mid";
                        break;
                    case MAP_CAVE:
                        name = "cave.mid";
                        break;
                    case MAP_GRASSLAND:
                    default:
                        name = "bigmap.mid";
                        break;
                }
                break;
            case SCREEN_BATTLE:
                switch (type) {
                    case BATTLE_BOSS:
                        name = "battleboss.mid";
                        break;
                    case BATTLE_NORMAL:
                    default:
                        name = "battle.mid";
                        break;
                }
                break;
            default:
                name = "bigmap.mid";
                break;
        }
        return name;
    }
    /**
     * Converts a map id into a MAP_ type code. Ids 9 to 13 all give MAP_CAVE. Any id not listed
     * gives 0, which is MAP_GRASSLAND and so bigmap.mid.
     */
    private static int turn(int id)
    {
        int result = 0;
        switch (id) {
            case 3:
                result = MAP_TEMPLE;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                result = MAP_CAVE;
                break;
            case 7:
                result = MAP_HARBOUR;
                break;
            case 6:
                result = MAP_HOLYCITY;
                break;
            case 1:
                result = MAP_MAINCITY;
                break;
        }
        return result;
    }
    /**
     * Uses the same table as the SCREEN_MAP branch but needs no screen code.
     */
    private static String getPath(int type) {
        String name = null;
        switch (type) {
            case MAP_MAZE:
                name =  "maze.mp3";
                break;
            case MAP_HOME:
                name =  "home.mid";
                break;
            case MAP_MAINCITY:
                name =  "city.mid";
                break;
            case MAP_HOLYCITY:
                name =  "holycity.mid";
                break;
            case MAP_HARBOUR:
                name = "harbour.mid";
                break;
            case MAP_TEMPLE:
                name = "temple.mid";
                break;
            case MAP_CAVE:
                name = "cave.mid";
                break;
            case MAP_GRASSLAND:
            default:
                name = "bigmap.mid";
                break;
        }
        return name;
    }
    public static void playMedia(int screen,int type) {
        Media.setPlayName(getPath(screen,type));
        Media.playMusic(-1);
    }
    /**
     * For the grassland type the map id decides the music through turn. For example, (SCREEN_MAP,
     * 0, 9) gives turn(9) = 2, which is cave.mid. The turned value is read by the given screen's
     * table. Any other mapType ignores both screen and mapId, so (any, 7, any) gives harbour.mid.
     */
    public static void playMedia(int screen,int mapType,int mapId) {
        if (mapType==MAP_GRASSLAND) {
            Media.setPlayName(getPath(screen,turn(mapId)));
        }else{
            Media.setPlayName(getPath(mapType));
        }
        Media.playMusic(-1);
    }
}
