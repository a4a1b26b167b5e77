/*
 * Static lookup data for the game: hero names and kinds indexed by hero type, background music
 * resource paths, yes/no labels, and two switch lookups from an index to a location name and to a
 * group number. Hero.init reads heroKinds and heroNames with the same type index. GameMenuScreen
 * uses yesNoOptions for its confirmation dialogs.
 */
package rpg.extend.game;

public class GameTables {

    /**
     * Created with nine null entries; nothing in this class fills them.
     */
    public static final String[] slotNames = new String[9];

    public static final String[] heroNames = { "郭德纲", "于谦", "紫嫣" };

    public static final int heroKinds[] = { 0, 1, 2, 3 };

    public static final String bgmPaths[] = { "/res/0.mid", "/res/1.mid", "/res/2.mid", "/res/3.mid",
            "/res/4.mid", "/res/g.mid" };

    public static final String yesNoOptions[] = { "是", "否" };

    /**
     * Several indexes share one name: 4, 9 and 28 all give the same text, and so do 33 and 34. Any
     * index without a case, such as 36 or a negative one, returns the empty string.
     */
    public static String getLocationName(int index) {
        switch (index) {
            case 0:
                return "山顶";

            case 1:
                return "山道";
            case 2:
                return "村庄";
            case 3:
                return "村长家";
            case 9:
            case 4:
            case 28:
                return "杂货铺";
            case 5:
                return "村东郊";
            case 6:
                return "十八弯";
            case 7:
                return "开封南郊";
            case 8:
                return "开封";
            case 10:
                return "开封客栈";
            case 11:
                return " 开封西郊";
            case 12:
                return "开封古道";
            case 13:
                return " 开封东郊";
            case 14:
                return "龙城东郊";
            case 15:
                return " 十里长亭";
            case 16:
                return "长平道";
            case 17:
                return "华容道";
            case 18:
                return "德云南郊";
            case 19:
                return "德云社总部";
            case 20:
                return "会议厅";
            case 21:
                return "德云密道";
            case 22:
                return "德云小径";
            case 23:
                return "长生口";
            case 24:
                return "柳道";
            case 25:
                return "箫剑小径";
            case 26:
                return "京郊";
            case 27:
                return "京城";
            case 35:
                return "京城客栈";
            case 29:
                return "民居";
            case 30:
                return "祭台";
            case 31:
                return "密道";
            case 33:
                return "密室";
            case 34:
                return "密室";
            case 32:
                return "密道监狱";

        }
        return "";
    }

    /**
     * Case labels are grouped so that each listed id falls through to a shared return. Ids 21–22
     * and 30–34 both give 2, and any other id, such as 5, gives 4.
     */
    public static int getSkillGroup(int mapId) {
        switch (mapId) {
            case 35:
            case 27:
            case 28:
            case 29:
            case 19:
            case 20:
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
                return 1;
            case 21:
            case 22:
                return 2;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                return 2;

        }
        return 4;
    }
}
