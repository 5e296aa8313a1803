/*
 * Shows a chapter's text and streams its narration, with a play/pause button, a stop button and a
 * seek bar. The fragment is its own listener for clicks, seek-bar changes and player preparation,
 * and it is also the Runnable that moves the seek bar. The first play tap creates a player and
 * prepares it asynchronously; onPrepared starts it, sets the bar's maximum to the duration in
 * milliseconds and launches a polling thread. Later taps pause and resume, while stop or
 * destruction releases the player and nulls the shared field, which also ends the polling loop.
 */
package pelvano.ucoz.net.sewabtreasureisland;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * The mediaPlayer field is the state shared by the UI callbacks and the polling thread: null means
 * no stream is loaded, and non-null means it is preparing, playing or paused.
 */
public class ChapterFragment8 extends Fragment implements MediaPlayer.OnPreparedListener,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * Null until the first play tap. Stop and onDestroy release it and set it back to null, so the
     * next play tap builds a fresh player.
     */
    private MediaPlayer mediaPlayer;
    private ImageButton playButton;
    private ImageButton stopButton;
    private SeekBar seekBar;
    final String LOG_TAG = "myLogs";
    /**
     * Remote stream handed to setDataSource, so playback needs network access.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/0gsm0lymsxidy38/chapter23.ogg";

    /**
     * Chapter text with Unicode escapes for em dashes and guillemets; it is shown unchanged in the
     * text view.
     */
    private String chapterText = "\u2014 23. The Ebb-tide Runs \n\n" + "THE coracle \u2014 as I had ample reason to know before I was done with her \u2014 was a very safe boat for a person of my height and weight, both buoyant and clever in a sea-way; but she was the most cross-grained, lop-sided craft to manage. Do as you pleased, she always made more leeway than anything else, and turning round and round was the manoeuvre she was best at. Even Ben Gunn himself has admitted that she was \u00abqueer to handle till you knew her way.\u00bb\n" + "Certainly I did not know her way. She turned in every direction but the one I was bound to go; the most part of the time we were broadside on, and I am very sure I never should have made the ship at all but for the tide. By good fortune, paddle as I pleased, the tide was still sweeping me down; and there lay the HISPANIOLA right in the fairway, hardly to be missed. First she loomed before me like a blot of something yet blacker than darkness, then her spars and hull began to take shape, and the next moment, as it seemed (for, the farther I went, the brisker grew the current of the ebb), I was alongside of her hawser and had laid hold. The hawser was as taut as a bowstring, and the current so strong she pulled upon her anchor. All round the hull, in the blackness, the rippling current bubbled and chattered like a little mountain stream. One cut with my sea-gully and the HISPANIOLA would go humming down the tide.\n" + "So far so good, but it next occurred to my recollection that a taut hawser, suddenly cut, is a thing as dangerous as a kicking horse. Ten to one, if I were so foolhardy as to cut the HISPANIOLA from her anchor, I and the coracle would be knocked clean out of the water.\n"+ "This brought me to a full stop, and if fortune had not again particularly favoured me, I should have had to abandon my design. But the light airs which had begun blowing from the south-east and south had hauled round after nightfall into the south-west. Just while I was meditating, a puff came, caught the HISPANIOLA, and forced her up into the current; and to my great joy, I felt the hawser slacken in my grasp, and the hand by which I held it dip for a second under water.\n" + "With that I made my mind up, took out my gully, opened it with my teeth, and cut one strand after another, till the vessel swung only by two. Then I lay quiet, waiting to sever these last when the strain should be once more lightened by a breath of wind.\n" + "All this time I had heard the sound of loud voices from the cabin, but to say truth, my mind had been so entirely taken up with other thoughts that I had scarcely given ear. Now, however, when I had nothing else to do, I began to pay more heed.\n" + "One I recognized for the coxswain's, Israel Hands, that had been Flint's gunner in former days. The other was, of course, my friend of the red night-cap. Both men were plainly the worse of drink, and they were still drinking, for even while I was listening, one of them, with a drunken cry, opened the stern window and threw out something, which I divined to be an empty bottle. But they were not only tipsy; it was plain that they were furiously angry. Oaths flew like hailstones, and every now and then there came forth such an explosion as I thought was sure to end in blows. But each time the quarrel passed off and the voices grumbled lower for a while, until the next crisis came and in its turn passed away without result.\n" + "On shore, I could see the glow of the great camp-fire burning warmly through the shore-side trees. Someone was singing, a dull, old, droning sailor's song, with a droop and a quaver at the end of every verse, and seemingly no end to it at all but the patience of the singer. I had heard it on the voyage more than once and remembered these words:\n" +"\u00abBut one man of her crew alive, What put to sea with seventy-five.\u00bb\n"+"And I thought it was a ditty rather too dolefully appropriate for a company that had met such cruel losses in the morning. But, indeed, from what I saw, all these buccaneers were as callous as the sea they sailed on.\n" + "At last the breeze came; the schooner sidled and drew nearer in the dark; I felt the hawser slacken once more, and with a good, tough effort, cut the last fibres through.\n" + "The breeze had but little action on the coracle, and I was almost instantly swept against the bows of the HISPANIOLA. At the same time, the schooner began to turn upon her heel, spinning slowly, end for end, across the current.\n" + "I wrought like a fiend, for I expected every moment to be swamped; and since I found I could not push the coracle directly off, I now shoved straight astern. At length I was clear of my dangerous neighbour, and just as I gave the last impulsion, my hands came across a light cord that was trailing overboard across the stern bulwarks. Instantly I grasped it.\n" + "Why I should have done so I can hardly say. It was at first mere instinct, but once I had it in my hands and found it fast, curiosity began to get the upper hand, and I determined I should have one look through the cabin window.\n" + "I pulled in hand over hand on the cord, and when I judged myself near enough, rose at infinite risk to about half my height and thus commanded the roof and a slice of the interior of the cabin.\n" + "By this time the schooner and her little consort were gliding pretty swiftly through the water; indeed, we had already fetched up level with the camp-fire. The ship was talking, as sailors say, loudly, treading the innumerable ripples with an incessant weltering splash; and until I got my eye above the window-sill I could not comprehend why the watchmen had taken no alarm. One glance, however, was sufficient; and it was only one glance that I durst take from that unsteady skiff. It showed me Hands and his companion locked together in deadly wrestle, each with a hand upon the other's throat. I dropped upon the thwart again, none too soon, for I was near overboard. I could see nothing for the moment but these two furious, encrimsoned faces swaying together under the smoky lamp, and I shut my eyes to let them grow once more familiar with the darkness.\n" +"The endless ballad had come to an end at last, and the whole diminished company about the camp-fire had broken into the chorus I had heard so often:\n\n" +"\u00abFifteen men on the dead man's chest \u2014 \n" + "Yo-ho-ho, and a bottle of rum!\n"+"Drink and the devil had done for the rest \u2014 \n"+"Yo-ho-ho, and a bottle of rum!\u00bb\n\n" + "I was just thinking how busy drink and the devil were at that very moment in the cabin of the HISPANIOLA, when I was surprised by a sudden lurch of the coracle. At the same moment, she yawed sharply and seemed to change her course. The speed in the meantime had strangely increased.\n" + "I opened my eyes at once. All round me were little ripples, combing over with a sharp, bristling sound and slightly phosphorescent. The HISPANIOLA herself, a few yards in whose wake I was still being whirled along, seemed to stagger in her course, and I saw her spars toss a little against the blackness of the night; nay, as I looked longer, I made sure she also was wheeling to the southward.\n" + "I glanced over my shoulder, and my heart jumped against my ribs. There, right behind me, was the glow of the camp-fire. The current had turned at right angles, sweeping round along with it the tall schooner and the little dancing coracle; ever quickening, ever bubbling higher, ever muttering louder, it went spinning through the narrows for the open sea.\n" + "Suddenly the schooner in front of me gave a violent yaw, turning, perhaps, through twenty degrees; and almost at the same moment one shout followed another from on board; I could hear feet pounding on the companion ladder and I knew that the two drunkards had at last been interrupted in their quarrel and awakened to a sense of their disaster.\n" + "I lay down flat in the bottom of that wretched skiff and devoutly recommended my spirit to its Maker. At the end of the straits, I made sure we must fall into some bar of raging breakers, where all my troubles would be ended speedily; and though I could, perhaps, bear to die, I could not bear to look upon my fate as it approached. So I must have lain for hours, continually beaten to and fro upon the billows, now and again wetted with flying sprays, and never ceasing to expect death at the next plunge. Gradually weariness grew upon me; a numbness, an occasional stupor, fell upon my mind even in the midst of my terrors, until sleep at last supervened and in my sea-tossed coracle I lay and dreamed of home and the old Admiral Benbow.\n";


    /**
     * Takes no arguments and sets no Bundle, so every instance starts in the same state.
     */
    public static ChapterFragment8 newInstance() {
        return new ChapterFragment8();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.book, container, false);
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

        seekBar = (SeekBar) v.findViewById(R.id.seekBar1);
        playButton = (ImageButton) v.findViewById(R.id.button1);
        stopButton = (ImageButton) v.findViewById(R.id.button3);

        // The fragment itself handles both buttons and the bar, so onClick tells the buttons apart
        // by comparing the clicked view.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(true);

        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(chapterText);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        // Play acts on three states: with no player it starts loading the stream; when playing it
        // pauses; otherwise it resumes.
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(LOG_TAG, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(LOG_TAG, "prepareAsync");
                    mediaPlayer.setOnPreparedListener(this);
                    // prepareAsync returns at once. The bar maximum and the pause icon are set
                    // later in onPrepared, because the duration is only known after preparation.
                    mediaPlayer.prepareAsync();
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                // On resume the duration is read again and a new polling thread is started. A
                // thread started earlier is not ended by pause and keeps polling until its own
                // exit condition.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                seekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // Stop acts only when a player exists. The player is stopped before it is released,
            // the field is nulled so run's loop ends, and the bar goes back to zero.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Called once the asynchronous preparation finishes. It starts playback and sets up the bar in
     * the same way as the resume branch of onClick.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // Bar units are milliseconds: a ten-minute track gives a maximum of 600000, and run writes
        // positions in the same unit.
        seekBar.setMax(mp.getDuration());
        new Thread(this).start();
    }

    /**
     * Called both for user drags and for setProgress calls from run. Only a user change with a
     * playing player seeks, so updates from run never feed back into seekTo. Dragging while paused
     * moves only the bar.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    // With no player, any change shows a short notice and snaps the bar back to
                    // zero. This uses getActivity, so it needs the fragment to be attached.
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                // For example, dragging to 300000 on a bar whose maximum is 600000 seeks to 300000
                // ms, the midpoint of the track.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            bar.setEnabled(false);
        }
    }

    /**
     * Left empty because seeking is done in onProgressChanged while the thumb moves.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Releases the player when the fragment is destroyed. Nulling the field also makes any polling
     * thread leave its loop at its next check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Runs on a background thread started from onPrepared or the resume branch, and copies the
     * player position into the bar about once a second.
     */
    @Override
    public void run() {
        int currentPosition = 0;
        int total;
        try {
            // The duration is read once. If the player has already been released or the call
            // fails, the thread ends before polling.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // The loop ends when the field is nulled, when the position reaches the duration, or when
        // any call throws.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // A one-second sleep, so the bar advances in steps of about 1000 ms; a seek shows
                // on the bar only at the next poll.
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }
            // Progress is set in milliseconds to match the maximum. onProgressChanged receives it
            // with fromUser false, so no seek follows.
            seekBar.setProgress(currentPosition);
        }
    }
}
