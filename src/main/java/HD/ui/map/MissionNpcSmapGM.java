/*
 * Keeps MissionNpcSmap entries keyed by the int key's String form. addData replaces any entry
 * under the same key.
 */
package HD.ui.map;

import java.util.Hashtable;

public class MissionNpcSmapGM {

    private Hashtable ht = new Hashtable();

    public void addData(int key, int row, int col, int type) {
        ht.put(String.valueOf(key), new MissionNpcSmap(key, row, col, type));

    }

    public Hashtable getht() {
        return ht;
    }

    /**
     * For an existing key only the type changes and row and col are ignored; a missing key gets a
     * new entry.
     */
    public void updata(int key, int row, int col, int type) {

        if (ht.containsKey(String.valueOf(key))) {
            MissionNpcSmap mns = (MissionNpcSmap) ht.get(String.valueOf(key));
            mns.setType(type);
        } else {
            addData(key, row, col, type);
        }
    }

    public void remove(int key) {
        if (ht.containsKey(String.valueOf(key))) {
            ht.remove(String.valueOf(key));
        }
    }
}
