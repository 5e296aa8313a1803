package pelvano.ucoz.net.sewabtreasureisland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final int DURATION = 60000;

    /** The five whole chapters in book order: their audio URL and the heads of eng, rus and bil. */
    static final String[][] CHAPTERS = {
            {"https://dl.dropboxusercontent.com/s/3sp7lyf6o0breum/chapter2.ogg",
                    "— 2. Black Dog", "Глава 2", "Chapter II (глава 2)"},
            {"https://media.example/audio/chapter7.ogg",
                    "PART TWO\n", "ЧАСТЬ ВТОРАЯ", "PART TWO (часть 2)"},
            {"https://dl.dropboxusercontent.com/s/cg2sx0qkreyukwj/chapter17.ogg",
                    "— 17. Narrative", "Глава 17", "Chapter XVII (глава 17)"},
            {"https://dl.dropboxusercontent.com/s/vo53b6riqkdh50l/chapter18.ogg",
                    "— 18. Narrative", "Глава 18", "Chapter XVIII (глава 18)"},
            {"https://dl.dropboxusercontent.com/s/7uzntsvbbnixv3t/chapter27.ogg",
                    "— 27. «Pieces of Eight»", "\nГлава 27", "\nChapter XXVII (глава 27)"},
    };

    ActivityController<MainActivity> controller;
    MainActivity activity;
    ViewPager pager;
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        for (String[] chapter : CHAPTERS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapter[0]),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    Fragment page(int position) {
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static String text(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.text)).getText().toString();
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int background(Fragment fragment) {
        return shadowOf(fragment.getView().findViewById(R.id.button1).getBackground())
                .getCreatedFromResId();
    }

    static State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /** A user's drag of the bar from one end towards the other. */
    static void drag(SeekBar bar, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnChapterTwoAndPagesThroughTheWholeChaptersInOrder() {
        assertEquals(CHAPTERS.length, pager.getAdapter().getCount());
        for (int i = 0; i < CHAPTERS.length; i++) {
            assertTrue(text(page(i)).startsWith(CHAPTERS[i][1]));
        }
    }

    @Test
    public void playStreamsTheChapterAndASecondPressPauses() {
        Fragment chapter = page(2);
        click(chapter, R.id.button1);
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(CHAPTERS[2][0]), shadowOf(player).getDataSource());
        assertEquals(State.STARTED, state(player));
        assertEquals(R.drawable.pause, background(chapter));

        click(chapter, R.id.button1);
        assertEquals(State.PAUSED, state(player));
        assertEquals(R.drawable.play, background(chapter));
    }

    @Test
    public void stopDropsThePlayerAndRewindsTheBar() {
        Fragment chapter = page(0);
        SeekBar bar = (SeekBar) chapter.getView().findViewById(R.id.seekBar1);
        click(chapter, R.id.button1);
        bar.setProgress(30000);
        click(chapter, R.id.button3);
        assertTrue(EnumSet.of(State.STOPPED, State.END).contains(state(players.get(0))));
        assertEquals(0, bar.getProgress());

        click(chapter, R.id.button1);
        assertEquals(2, players.size());
        assertEquals(State.STARTED, state(players.get(1)));
    }

    @Test
    public void theBarFollowsPlaybackAndADragSeeks() throws Exception {
        Fragment chapter = page(4);
        SeekBar bar = (SeekBar) chapter.getView().findViewById(R.id.seekBar1);
        click(chapter, R.id.button1);
        assertEquals(DURATION, bar.getMax());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getProgress() >= 5000);

        drag(bar, 0, bar.getWidth() * 0.75f);
        int position = players.get(0).getCurrentPosition();
        assertTrue("seeked to " + position, position >= DURATION / 2);
    }

    @Test
    public void aDragWithNoPlayerSaysMediaIsNotRunning() {
        Fragment chapter = page(3);
        SeekBar bar = (SeekBar) chapter.getView().findViewById(R.id.seekBar1);
        drag(bar, 0, bar.getWidth() * 0.5f);
        assertEquals("Media is not running", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bar.getProgress());
        assertTrue(bar.isEnabled());
    }

    @Test
    public void theMenuSwitchesEachWholeChapterBetweenItsLanguages() {
        for (int i = 0; i < CHAPTERS.length; i++) {
            Fragment chapter = page(i);
            int[] items = {R.id.rus, R.id.bil, R.id.eng};
            for (int k = 0; k < items.length; k++) {
                assertTrue(shadowOf(activity).clickMenuItem(items[k]));
                assertTrue("chapter " + i + " item " + k,
                        text(chapter).startsWith(CHAPTERS[i][k == 2 ? 1 : k + 2]));
            }
        }
    }

    @Test
    public void destroyingTheActivityReleasesItsPlayers() {
        click(page(0), R.id.button1);
        click(page(1), R.id.button1);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(State.END, state(players.get(0)));
        assertEquals(State.END, state(players.get(1)));
    }
}
