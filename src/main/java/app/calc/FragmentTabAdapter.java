package app.calc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The tab adapter keeps the behavior value that was passed in, in the field named position.
 */
public final class FragmentTabAdapter extends FragmentPagerAdapter {

    public int position;

    public FragmentTabAdapter(FragmentManager supportFragmentManager, int behavior) {
        super(supportFragmentManager);
        this.position = behavior;
    }

    /**
     * One page per tab: MainActivity passes the tab count as behavior.
     */
    @Override
    public int getCount() {
        return position;
    }

    /**
     * The pages in the tab order of the layout: average speed, distance, time.
     */
    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new AverageSpeedFragment();
            case 1:
                return new DistanceFragment();
            default:
                return new TimeFragment();
        }
    }

}
