/*
 * Builds one screen around a ViewPager and gives it an adapter that maps each page position to one
 * fragment class, made through that class's newInstance factory. The pager asks the adapter for
 * the page count. For a position whose fragment is not yet in the support fragment manager, it
 * calls getItem. The fragment manager then keeps that fragment under a tag made of the pager's
 * view id and the position, so getItem runs only once per position while that fragment is kept.
 */
package pelvano.ucoz.net.sewabtreasureisland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Launcher activity: pages through the chapter fragments in book order, one chapter a page.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout must hold a ViewPager with this id, or the cast or the setAdapter call below
        // fails.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions are fixed here, so moving a case reorders the pages the user swipes
                // through and the text each page shows.
                switch (position) {
                    case 0: return AudioBookFragment.newInstance();
                    case 1: return ChapterTwoFragment.newInstance();
                    case 2: return BookFragment4.newInstance();
                    case 3: return ChapterFourFragment.newInstance();
                    case 4: return ChapterFiveFragment.newInstance();
                    case 5: return BookFragment.newInstance();
                    case 6: return ChapterFragment3.newInstance();
                    case 7: return ChapterFragment4.newInstance();
                    case 8: return ChapterFragment5.newInstance();
                    case 9: return ChapterFragment7.newInstance();
                    case 10: return AudioFragment.newInstance();
                    case 11: return BookFragment2.newInstance();
                    case 12: return BookFragment3.newInstance();
                    case 13: return ChapterAudioFragment.newInstance();
                    case 14: return ChapterAudioFragment2.newInstance();
                    case 15: return BookChapterFragment.newInstance();
                    case 16: return AudioChapterFragment.newInstance();
                    case 17: return ChapterAudioFragment3.newInstance();
                    case 18: return BookChapterFragment3.newInstance();
                    case 19: return ChapterFragment8.newInstance();
                    case 20: return ChapterAudioFragment4.newInstance();
                    case 21: return AudioChapterFragment2.newInstance();
                    case 22: return AudioChapterFragment3.newInstance();
                    case 23: return ChapterPlayerFragment.newInstance();
                    case 24: return Chapter29Fragment.newInstance();
                    case 25: return ChapterFragment10.newInstance();
                    case 26: return ChapterAudioFragment5.newInstance();
                    case 27: return ChapterFragment.newInstance();
                    // Only position 28, the last of the 29 pages, reaches the default; any
                    // position past it would also get a ChapterFragment2.
                    default: return ChapterFragment2.newInstance();
                }
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of cases plus the default, so that positions 0 to
                // 28 each get their own class; the tests check it against their 29 chapter rows.
                return 29;
            }
        });
    }
}
