package app.calc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The tab adapter keeps the tab count that was passed in.
 */
public final class FragmentTabAdapter extends FragmentPagerAdapter {

    public int tabCount;

    public FragmentTabAdapter(FragmentManager supportFragmentManager, int tabCount) {
        super(supportFragmentManager);
        this.tabCount = tabCount;
    }

    /**
     * One page per tab: MainActivity passes the tab count.
     */
    @Override
    public int getCount() {
        return tabCount;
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
