/*
 * Orders map entries by a score embedded in their keys, highest score first.
 */
package verify;

import com.baidu.idl.face.platform.model.ImageInfo;
import com.soldeza.faceverify.FaceLivenessExpActivity;

import java.util.Comparator;
import java.util.Map;

public class KeyScoreComparator implements Comparator<Map.Entry<String, ImageInfo>> {

    public KeyScoreComparator(FaceLivenessExpActivity faceLivenessExpActivity) {
    }

    @Override
    public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
        // Keys are split on underscores and the third field is parsed as a float. For example,
        // "a_b_0.9" sorts before "a_b_0.5". A key with fewer than three fields, or a non-numeric
        // third field, throws.
        String[] key1 = o1.getKey().split("_");
        String score1 = key1[2];
        String[] key2 = o2.getKey().split("_");
        String score2 = key2[2];
        return Float.valueOf(score2).compareTo(Float.valueOf(score1));
    }
}
