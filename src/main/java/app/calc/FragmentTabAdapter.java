package app.calc;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.z_2;

/**
 * The tab adapter keeps the behavior value that was passed in, in the field named position.
 */
public final class FragmentTabAdapter extends d0_2 {

    public int position;

    public FragmentTabAdapter(z_2 supportFragmentManager, int behavior) {
        super(supportFragmentManager);
        this.position = behavior;
    }


}
