/*
 * Runs MainActivity under Robolectric and checks its paging, playback buttons, seek bar and
 * language menu through the shadows of the views, the looper and MediaPlayer. setUp registers a
 * fixed duration for every chapter's audio URL and a create listener that records each new
 * MediaPlayer, then builds the activity up to the resumed state. Each test reaches a page with
 * page and acts on it with click, drag or a menu item. It then reads the result from the recorded
 * players, the latest toast and the views, expecting page i to match row i of CHAPTERS.
 */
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
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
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

    /**
     * Length in milliseconds given to every registered source; the bar's maximum must equal it
     * after play, and the seek test compares the player's position with half of it.
     */
    static final int DURATION = 60000;

    /** The 29 chapters in book order: each one's audio URL and a line of its text. */
    static final String[][] CHAPTERS = {
            {"https://files.example/audio/chapter1.ogg",
                    "TO THE HESITATING PURCHASER"},
            {"https://dl.dropboxusercontent.com/s/3sp7lyf6o0breum/chapter2.ogg",
                    "— 2. Black Dog"},
            {"https://media.example/chapter3.ogg",
                    "— 3. The Black Spot"},
            {"https://audio.example/chapter4.ogg",
                    "— 4. The Sea-chest"},
            {"https://dl.dropboxusercontent.com/s/v3x6aoxo8kcggex/chapter5.ogg",
                    "— 5. The Last of the Blind Man"},
            {"https://media.example/chapter6.ogg",
                    "— 6. The Captain's Papers"},
            {"https://media.example/audio/chapter7.ogg",
                    "— 7. I Go to Bristol"},
            {"https://audio.example/chapter8.ogg",
                    "— 8. At the Sign of the Spy-glass"},
            {"https://media.example/chapter9.ogg",
                    "— 9. Powder and Arms"},
            {"https://dl.dropboxusercontent.com/s/nwywxejsbfbbjwl/chapter12.ogg",
                    "— 12. Council of War"},
            {"https://dl.dropboxusercontent.com/s/gbi247u90ye531u/chapter13.ogg",
                    "— 13. How My Shore Adventure"},
            {"https://dl.dropboxusercontent.com/s/9ny6oiziy08zrc9/chapter14.ogg",
                    "— 14. The First Blow"},
            {"https://audio.example/chapter15.ogg",
                    "— 15. The Man of the Island"},
            {"https://dl.dropboxusercontent.com/s/EXAMPLE_SHARE_ID/chapter16.ogg",
                    "— 16. Narrative Continued"},
            {"https://dl.dropboxusercontent.com/s/cg2sx0qkreyukwj/chapter17.ogg",
                    "— 17. Narrative Continued"},
            {"https://dl.dropboxusercontent.com/s/vo53b6riqkdh50l/chapter18.ogg",
                    "— 18. Narrative Continued"},
            {"https://audio.example/s/chapter19.ogg",
                    "— 19. Narrative Resumed"},
            {"https://audio.example/chapter21.ogg",
                    "— 21. The Attack"},
            {"https://dl.dropboxusercontent.com/s/m2b66bp3efw3grf/chapter22.ogg",
                    "— 22. How My Sea Adventure"},
            {"https://dl.dropboxusercontent.com/s/0gsm0lymsxidy38/chapter23.ogg",
                    "— 23. The Ebb-tide Runs"},
            {"https://dl.dropboxusercontent.com/s/0c1ckjkl6e5e9ra/chapter24.ogg",
                    "— 24. The Cruise of the Coracle"},
            {"https://media.example/s/chapter26.ogg",
                    "— 26. Israel Hands"},
            {"https://dl.dropboxusercontent.com/s/7uzntsvbbnixv3t/chapter27.ogg",
                    "— 27. «Pieces of Eight»"},
            {"https://dl.dropboxusercontent.com/s/3heskqc90cvs4vq/chapter28.ogg",
                    "— 28. In the Enemy's Camp"},
            {"https://dl.dropboxusercontent.com/s/2hw8y252u4ynjv1/chapter29.ogg",
                    "— 29. The Black Spot Again"},
            {"https://dl.dropboxusercontent.com/s/yanq0qu1y0whm7q/chapter30.ogg",
                    "— 30. On Parole"},
            {"https://dl.dropboxusercontent.com/s/k7vucxv9mbrp3iy/chapter32.ogg",
                    "— 32. The Treasure-hunt"},
            {"https://files.example/s/chapter33.ogg",
                    "— 33. The Fall of a Chieftain"},
            {"https://dl.dropboxusercontent.com/s/example0000000/chapter34.ogg",
                    "— 34. And Last"},
    };

    /** The pages of the five chapters with a menu, and the heads of their rus and bil texts. */
    static final Object[][] LANGUAGES = {
            {1, "Глава 2", "Chapter II (глава 2)"},
            {6, "ЧАСТЬ ВТОРАЯ", "PART TWO (часть 2)"},
            {14, "Глава 17", "Chapter XVII (глава 17)"},
            {15, "Глава 18", "Chapter XVIII (глава 18)"},
            {22, "\nГлава 27", "\nChapter XXVII (глава 27)"},
    };

    ActivityController<MainActivity> controller;
    MainActivity activity;
    ViewPager pager;
    /**
     * Every MediaPlayer made during the test, in creation order, filled by the create listener;
     * the last element is the one made by the latest play press, and nothing clears the list
     * within a test.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Each source is registered before any player is given it, because the shadow refuses a
        // data source it has no info for; the second MediaInfo argument is a preparation delay of
        // zero.
        for (String[] chapter : CHAPTERS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapter[0]),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // ASSERT makes any call that is not allowed in the player's current state throw, so a
            // wrong call order in a fragment fails the test instead of passing quietly.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
        // setup drives the activity through create, start, postCreate and resume and makes it
        // visible, so the pager has its first page before any test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    @After
    public void tearDown() {
        // Closes whatever activity controller holds at the end;
        // destroyingTheActivityReleasesItsPlayers swaps in a fresh one, so this never destroys the
        // same activity twice.
        controller.pause().stop().destroy();
    }

    Fragment page(int position) {
        // Jumping without a smooth scroll and then running the main looper lets the pager commit
        // its fragment transaction, so the fragment exists and has its view when it is looked up.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // This is the tag FragmentPagerAdapter gives each page fragment, so position 5 ends in
        // ":5"; the result is null if that page was never added.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static String text(Fragment fragment) {
        // Needs the fragment's view to hold a TextView with id text; a fragment with no view yet
        // gives a NullPointerException here.
        return ((TextView) fragment.getView().findViewById(R.id.text)).getText().toString();
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Idling afterwards runs the work the click posted to the main thread, so player state and
        // toasts are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int background(Fragment fragment) {
        // Gives the drawable resource that button1's background was built from, which tests
        // compare with R.drawable.play or R.drawable.pause.
        return shadowOf(fragment.getView().findViewById(R.id.button1).getBackground())
                .getCreatedFromResId();
    }

    static State state(MediaPlayer player) {
        // Reads the shadow's own record of the player's lifecycle, such as END after release,
        // which the MediaPlayer API does not expose.
        return shadowOf(player).getState();
    }

    /** A user's drag of the bar from one end towards the other. */
    static void drag(SeekBar bar, float fromX, float toX) {
        // All three events share one timestamp and a y of 5; the bar maps each x against its
        // width, so toX at three quarters of the width asks for about three quarters of the
        // maximum.
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 5, 0));
        // Idling lets any work the bar's listener posted run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnChapterOneAndPagesThroughAllChaptersInOrder() {
        // The adapter's count must match the 29 rows, and page 0 must be showing before any
        // paging.
        assertEquals(CHAPTERS.length, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < CHAPTERS.length; i++) {
            // Each page is reached through page, so this also checks that position i holds the
            // fragment whose text contains row i's line.
            assertTrue("page " + i, text(page(i)).contains(CHAPTERS[i][1]));
        }
    }

    @Test
    public void everyChapterPlaysAndStopsItsOwnAudio() {
        for (int i = 0; i < CHAPTERS.length; i++) {
            Fragment chapter = page(i);
            SeekBar bar = (SeekBar) chapter.getView().findViewById(R.id.seekBar1);
            click(chapter, R.id.button1);
            // Each play press must create a new player, so the newest entry belongs to this page;
            // the count after the loop proves that no page made more than one.
            MediaPlayer player = players.get(players.size() - 1);
            assertEquals("page " + i, DataSource.toDataSource(CHAPTERS[i][0]),
                    shadowOf(player).getDataSource());
            assertEquals("page " + i, State.STARTED, state(player));
            // A nonzero progress makes the check after stop show that stop rewinds the bar rather
            // than leaving it where it was.
            bar.setProgress(1000);
            click(chapter, R.id.button3);
            // END means stop released the player rather than only stopping it.
            assertEquals("page " + i, State.END, state(player));
            assertEquals("page " + i, 0, bar.getProgress());
        }
        assertEquals(CHAPTERS.length, players.size());
    }

    @Test
    public void playStreamsTheChapterAndASecondPressPauses() {
        // No player exists before this press, so the first one recorded is this page's.
        Fragment chapter = page(14);
        click(chapter, R.id.button1);
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(CHAPTERS[14][0]), shadowOf(player).getDataSource());
        assertEquals(State.STARTED, state(player));
        assertEquals(R.drawable.pause, background(chapter));

        // A second press of the same button must pause the same player instead of making a new
        // one, and its background goes back to the play drawable.
        click(chapter, R.id.button1);
        assertEquals(State.PAUSED, state(player));
        assertEquals(R.drawable.play, background(chapter));
    }

    @Test
    public void stopDropsThePlayerAndRewindsTheBar() {
        Fragment chapter = page(1);
        SeekBar bar = (SeekBar) chapter.getView().findViewById(R.id.seekBar1);
        click(chapter, R.id.button1);
        // 30000 is half of DURATION, so a 0 after stop can only come from the rewind.
        bar.setProgress(30000);
        click(chapter, R.id.button3);
        assertEquals(State.END, state(players.get(0)));
        assertEquals(0, bar.getProgress());

        // Because stop released the first player, playing again needs a new one, which is why two
        // are recorded and the second is started.
        click(chapter, R.id.button1);
        assertEquals(2, players.size());
        assertEquals(State.STARTED, state(players.get(1)));
    }

    @Test
    public void theBarFollowsPlaybackAndADragSeeks() throws Exception {
        Fragment chapter = page(22);
        SeekBar bar = (SeekBar) chapter.getView().findViewById(R.id.seekBar1);
        click(chapter, R.id.button1);
        // After play, the bar's maximum must equal the registered duration, 60000 here.
        assertEquals(DURATION, bar.getMax());

        // Moving the looper clock on by five seconds moves the shadow player to about 5000 ms, but
        // the bar is set from another thread, so the loop waits up to 50 × 100 ms, 5 s of real
        // time, for it to get there.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        for (int tries = 0; tries < 50 && bar.getProgress() < 5000; tries++) {
            Thread.sleep(100); // the bar's thread moves it once a second
        }
        assertTrue(bar.getProgress() >= 5000);

        // Dragging to three quarters of the width asks for roughly 45000 of 60000; the check only
        // needs at least 30000, which leaves room for the bar's padding.
        drag(bar, 0, bar.getWidth() * 0.75f);
        int position = players.get(0).getCurrentPosition();
        assertTrue("seeked to " + position, position >= DURATION / 2);
    }

    @Test
    public void aDragWithNoPlayerSaysMediaIsNotRunning() {
        Fragment chapter = page(15);
        SeekBar bar = (SeekBar) chapter.getView().findViewById(R.id.seekBar1);
        // No play press came first, so there is no player: the fragment must answer with the
        // toast, put the bar back to 0 and leave it enabled.
        drag(bar, 0, bar.getWidth() * 0.5f);
        assertEquals("Media is not running", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bar.getProgress());
        assertTrue(bar.isEnabled());
    }

    @Test
    public void theMenuSwitchesEachChapterWithOneBetweenItsLanguages() {
        for (Object[] language : LANGUAGES) {
            Fragment chapter = page((Integer) language[0]);
            String english = text(chapter);
            // clickMenuItem returns true only when the activity handled the item, so each of these
            // checks also proves the menu offers rus, bil and eng on that page.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.rus));
            assertTrue(text(chapter).startsWith((String) language[1]));
            assertTrue(shadowOf(activity).clickMenuItem(R.id.bil));
            assertTrue(text(chapter).startsWith((String) language[2]));
            assertTrue(shadowOf(activity).clickMenuItem(R.id.eng));
            // Going back to eng must restore the exact text first shown, not only its start.
            assertEquals(english, text(chapter));
        }
    }

    @Test
    public void destroyingTheActivityReleasesItsPlayers() {
        // Page 0 and page 1 each get a started player, recorded in that order.
        click(page(0), R.id.button1);
        click(page(1), R.id.button1);
        // Destroying the activity must release both players, leaving them in END; the rebuilt
        // controller gives tearDown a live activity to close.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(State.END, state(players.get(0)));
        assertEquals(State.END, state(players.get(1)));
    }
}
