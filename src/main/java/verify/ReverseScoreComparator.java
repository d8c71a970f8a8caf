package verify;

import com.soldeza.faceverify.FaceLivenessExpActivity;

import java.util.Comparator;
import java.util.Map;

public class ReverseScoreComparator implements Comparator {

    public ReverseScoreComparator(FaceLivenessExpActivity faceLivenessExpActivity) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry obj1 = (Map.Entry) o1;
        Map.Entry obj2 = (Map.Entry) o2;
        String[] key1 = ((String) obj1.getKey()).split("_");
        String score1 = key1[2];
        String[] key2 = ((String) obj2.getKey()).split("_");
        String score2 = key2[2];
        return Float.valueOf(score2).compareTo(Float.valueOf(score1));
    }
}
