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
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return ChapterTwoFragment.newInstance();
                    case 1: return ChapterFragment3.newInstance();
                    case 2: return ChapterAudioFragment2.newInstance();
                    case 3: return BookChapterFragment.newInstance();
                    default: return AudioChapterFragment3.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 5;
            }
        });
    }
}
