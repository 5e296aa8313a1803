/*
 * Shows the text of chapter five and plays its narration, streamed from a remote audio file, with
 * a play/pause button, a stop button and a seek bar. The fragment is its own listener for all of
 * these. onClick creates the MediaPlayer and prepares it asynchronously. onPrepared then starts
 * playback and launches a background thread (run) that copies the playback position into the seek
 * bar once per second, and onProgressChanged turns user drags into seeks. All of these share the
 * single mediaPlayer field, which is null whenever nothing is loaded; the stop button and
 * onDestroy release it and set it back to null.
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
 * Acts as the prepared-listener, the click handler for both buttons, the seek bar listener and the
 * Runnable for the progress thread, so every callback reads and writes the same fields.
 */
public class ChapterFiveFragment extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable{

    private ImageButton playButton, stopButton;
    private SeekBar seekBar;
    /**
     * Filled once in the constructor and only read in onCreateView, so it is the same for every
     * view the fragment creates.
     */
    private String chapterText;

    /**
     * Null means no audio is loaded. A non-null player that is not playing is either still
     * preparing or paused. The play button, stop button, seek bar and progress thread all branch
     * on this field.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Streamed rather than bundled, so nothing can play until prepareAsync completes over the
     * network and onPrepared fires.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/v3x6aoxo8kcggex/chapter5.ogg";
    final String logTag = "myLogs";

    public ChapterFiveFragment() {
        // The whole chapter is one string concatenation held in memory; newlines in it become line
        // breaks when it is set on the TextView.
        chapterText = "\u2014 5. The Last of the Blind Man \n" +
                "\n" +
                "MY curiosity, in a sense, was stronger than my fear, for I could not remain where I was, but crept back to the bank again, whence, sheltering my head behind a bush of broom, I might command the road before our door. I was scarcely in position ere my enemies began to arrive, seven or eight of them, running hard, their feet beating out of time along the road and the man with the lantern some paces in front. Three men ran together, hand in hand; and I made out, even through the mist, that the middle man of this trio was the blind beggar. The next moment his voice showed me that I was right.\n" +
                "\u00abDown with the door!\u00bb he cried.\n" +
                "\u00abAye, aye, sir!\u00bb answered two or three; and a rush was made upon the Admiral Benbow, the lantern-bearer following; and then I could see them pause, and hear speeches passed in a lower key, as if they were surprised to find the door open. But the pause was brief, for the blind man again issued his commands. His voice sounded louder and higher, as if he were afire with eagerness and rage.\n" +
                "\u00abIn, in, in!\u00bb he shouted, and cursed them for their delay.\n" +
                "Four or five of them obeyed at once, two remaining on the road with the formidable beggar. There was a pause, then a cry of surprise, and then a voice shouting from the house, \u00abBill's dead.\u00bb\n" +
                "But the blind man swore at them again for their delay.\n" +
                "\u00abSearch him, some of you shirking lubbers, and the rest of you aloft and get the chest,\u00bb he cried.\n" +
                "I could hear their feet rattling up our old stairs, so that the house must have shook with it. Promptly afterwards, fresh sounds of astonishment arose; the window of the captain's room was thrown open with a slam and a jingle of broken glass, and a man leaned out into the moonlight, head and shoulders, and addressed the blind beggar on the road below him.\n" +
                "\u00abPew,\u00bb he cried, \u00abthey've been before us. Someone's turned the chest out alow and aloft.\u00bb\n" +
                "\u00abIs it there?\u00bb roared Pew.\n" +
                "\u00abThe money's there.\u00bb\n" +
                "The blind man cursed the money.\n" +
                "\u00abFlint's fist, I mean,\u00bb he cried.\n" +
                "\u00abWe don't see it here nohow,\u00bb returned the man.\n" +
                "\u00abHere, you below there, is it on Bill?\u00bb cried the blind man again.\n" +
                "At that another fellow, probably him who had remained below to search the captain's body, came to the door of the inn. " +
                "\u00abBill's been overhauled a'ready,\u00bb said he; \u00abnothin' left.\u00bb\n" +
                "\u00abIt's these people of the inn \u2014 it's that boy. I wish I had put his eyes out!\u00bb cried the blind man, Pew.\n" +
                "\u00abThere were here no time ago \u2014 they had the door bolted when I tried it. Scatter, lads, and find 'em.\u00bb\n" +
                "\u00abSure enough, they left their glim here,\u00bb said the fellow from the window.\n" +
                "\u00abScatter and find 'em! Rout the house out!\u00bb reiterated Pew, striking with his stick upon the road.\n" +
                "Then there followed a great to-do through all our old inn, heavy feet pounding to and fro, furniture thrown over, doors kicked in, until the very rocks re-echoed and the men came out again, one after another, on the road and declared that we were nowhere to be found.\n" +
                "And just the same whistle that had alarmed my mother and myself over the dead captain's money was once more clearly audible through the night, but this time twice repeated. I had thought it to be the blind man's trumpet, so to speak, summoning his crew to the assault, but I now found that it was a signal from the hillside towards the hamlet, and from its effect upon the buccaneers, a signal to warn them of approaching danger.\n" +
                "\u00abThere's Dirk again,\u00bb said one. \u00abTwice! We'll have to budge, mates.\u00bb\n" +
                "\u00abBudge, you skulk!\u00bb cried Pew. \u00abDirk was a fool and a coward from the first \u2014 you wouldn't mind him. They must be close by; they can't be far; you have your hands on it. Scatter and look for them, dogs! Oh, shiver my soul,\u00bb he cried, \u00abif I had eyes!\u00bb\n" +
                "This appeal seemed to produce some effect, for two of the fellows began to look here and there among the lumber, but half-heartedly, I thought, and with half an eye to their own danger all the time, while the rest stood irresolute on the road.\n" +
                "\u00abYou have your hands on thousands, you fools, and you hang a leg! You'd be as rich as kings if you could find it, and you know it's here, and you stand there skulking. There wasn't one of you dared face Bill, and I did it \u2014 a blind man! And I'm to lose my chance for you! I'm to be a poor, crawling beggar, sponging for rum, when I might be rolling in a coach! If you had the pluck of a weevil in a biscuit you would catch them still.\u00bb\n" +
                "\u00abHang it, Pew, we've got the doubloons!\u00bb grumbled one.\n" +
                "\u00abThey might have hid the blessed thing,\u00bb said another.\n" +
                "\u00abTake the Georges, Pew, and don't stand here squalling.\u00bb\n" +
                "Squalling was the word for it; Pew's anger rose so high at these objections till at last, his passion completely taking the upper hand, he struck at them right and left in his blindness and his stick sounded heavily on more than one.\n" +
                "These, in their turn, cursed back at the blind miscreant, threatened him in horrid terms, and tried in vain to catch the stick and wrest it from his grasp. This quarrel was the saving of us, for while it was still raging, another sound came from the top of the hill on the side of the hamlet \u2014 the tramp of horses galloping. Almost at the same time a pistol-shot, flash and report, came from the hedge side. And that was plainly the last signal of danger, for the buccaneers turned at once and ran, separating in every direction, one seaward along the cove, one slant across the hill, and so on, so that in half a minute not a sign of them remained but Pew. Him they had deserted, whether in sheer panic or out of revenge for his ill words and blows I know not; but there he remained behind, tapping up and down the road in a frenzy, and groping and calling for his comrades. Finally he took a wrong turn and ran a few steps past me, towards the hamlet, crying, \u00abJohnny, Black Dog, Dirk,\u00bb and other names, \u00abyou won't leave old Pew, mates \u2014 not old Pew!\u00bb\n" +
                "Just then the noise of horses topped the rise, and four or five riders came in sight in the moonlight and swept at full gallop down the slope.\n" +
                "At this Pew saw his error, turned with a scream, and ran straight for the ditch, into which he rolled. But he was on his feet again in a second and made another dash, now utterly bewildered, right under the nearest of the coming horses.\n" +
                "The rider tried to save him, but in vain. Down went Pew with a cry that rang high into the night; and the four hoofs trampled and spurned him and passed by. He fell on his side, then gently collapsed upon his face and moved no more.\n" +
                "I leaped to my feet and hailed the riders. They were pulling up, at any rate, horrified at the accident; and I soon saw what they were. One, tailing out behind the rest, was a lad that had gone from the hamlet to Dr. Livesey's; the rest were revenue officers, whom he had met by the way, and with whom he had had the intelligence to return at once. Some news of the lugger in Kitt's Hole had found its way to Supervisor Dance and set him forth that night in our direction, and to that circumstance my mother and I owed our preservation from death.\n" +
                "Pew was dead, stone dead. As for my mother, when we had carried her up to the hamlet, a little cold water and salts and that soon brought her back again, and she was none the worse for her terror, though she still continued to deplore the balance of the money. In the meantime the supervisor rode on, as fast as he could, to Kitt's Hole; but his men had to dismount and grope down the dingle, leading, and sometimes supporting, their horses, and in continual fear of ambushes; so it was no great matter for surprise that when they got down to the Hole the lugger was already under way, though still close in. He hailed her. A voice replied, telling him to keep out of the moonlight or he would get some lead in him, and at the same time a bullet whistled close by his arm. Soon after, the lugger doubled the point and disappeared. Mr. Dance stood there, as he said, \u00ablike a fish out of water,\u00bb and all he could do was to dispatch a man to B \u2014 to warn the cutter. \u00abAnd that,\u00bb said he, \u00abis just about as good as nothing. They've got off clean, and there's an end.\u00bb " +
                "\u00abOnly,\u00bb he added, \u00abI'm glad I trod on Master Pew's corns,\u00bb for by this time he had heard my story. I went back with him to the Admiral Benbow, and you cannot imagine a house in such a state of smash; the very clock had been thrown down by these fellows in their furious hunt after my mother and myself; and though nothing had actually been taken away except the captain's money-bag and a little silver from the till, I could see at once that we were ruined. " +
                "Mr. Dance could make nothing of the scene.\n" +
                "\u00abThey got the money, you say? Well, then, Hawkins, what in fortune were they after? More money, I suppose?\u00bb\n" +
                "\u00abNo, sir; not money, I think,\u00bb replied I. \u00abIn fact, sir, I believe I have the thing in my breast pocket; and to tell you the truth, I should like to get it put in safety.\u00bb\n" +
                "\u00abTo be sure, boy; quite right,\u00bb said he. \u00abI'll take it, if you like.\u00bb\n" +
                "\u00abI thought perhaps Dr. Livesey \u2014 \u00ab I began.\n" +
                "\u00abPerfectly right,\u00bb he interrupted very cheerily, \u00abperfectly right \u2014 a gentleman and a magistrate. And, now I come to think of it, I might as well ride round there myself and report to him or squire. Master Pew's dead, when all's done; not that I regret it, but he's dead, you see, and people will make it out against an officer of his Majesty's revenue, if make it out they can. Now, I'll tell you, Hawkins, if you like, I'll take you along.\u00bb\n" +
                "I thanked him heartily for the offer, and we walked back to the hamlet where the horses were. By the time I had told mother of my purpose they were all in the saddle.\n" +
                "\u00abDogger,\u00bb said Mr. Dance, \u00abyou have a good horse; take up this lad behind you.\u00bb\n" +
                "As soon as I was mounted, holding on to Dogger's belt, the supervisor gave the word, and the party struck out at a bouncing trot on the road to Dr. Livesey's house.\n";
    }

    /**
     * Takes no arguments because the text and audio source are fixed in the class.
     */
    public static ChapterFiveFragment newInstance() {
        return new ChapterFiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container attaches the returned view
        // itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.book, container, false);

        // Without this call the framework never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        playButton = (ImageButton) view.findViewById(R.id.button1);
        stopButton = (ImageButton) view.findViewById(R.id.button3);

        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // The bar starts enabled even with no player, so a drag before playing reaches
        // onProgressChanged, which shows a toast and snaps back to zero.
        seekBar.setEnabled(true);

        TextView text = (TextView) view.findViewById(R.id.text);
        // The view is rebuilt from chapterText each time onCreateView runs, for example after the
        // view is recreated.
        text.setText(chapterText);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the fragment's own menu items on top of the activity's menu.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        // The play button cycles three states: no player → create and prepare, playing → pause,
        // otherwise → resume.
        if (v.equals(playButton)) {
            // The first press only starts loading; playback begins later in onPrepared, not here.
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    mediaPlayer.setOnPreparedListener(this);
                    // Returns at once so the UI thread is not blocked while the stream buffers;
                    // onPrepared is called when it is ready.
                    mediaPlayer.prepareAsync();
                    // Re-enables the bar in case an earlier exception in onProgressChanged
                    // disabled it.
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Dropping the half-built player keeps mediaPlayer null, so the next press
                    // retries from scratch instead of falling into the pause/resume branches.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                // Pausing keeps the player and its position; the progress thread keeps polling but
                // the position stops advancing.
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                // The max is set again on resume so the bar's scale matches the track length in
                // milliseconds.
                seekBar.setMax(mediaPlayer.getDuration());
                // Starts a new polling thread on each resume, because a polling thread ends once
                // the player is released or it hits an error.
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // Stop acts only when a player exists and is playing or reports a positive duration;
            // otherwise a press does nothing.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // After this the next play press streams and prepares the audio again from the
                // beginning; stop does not rewind an existing player.
                mediaPlayer = null;
                // mediaPlayer is already null here, so if the progress changes, the resulting
                // onProgressChanged call takes its null branch.
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Called once per player when asynchronous preparation finishes, after the first play press.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // Duration is in milliseconds, so seek bar units are milliseconds too. For a 300-second
        // track the max is 300000, and dragging to the middle passes 150000 to seekTo.
        seekBar.setMax(mp.getDuration());
        // The thread reads mediaPlayer through the shared field, not mp, so it stops once that
        // field is cleared.
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            // With no player, or with a player that is paused or still preparing, a change never
            // seeks; only the null case reacts visibly.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    // Forces the bar back to zero so it cannot show a position for audio that is
                    // not loaded.
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            // Any player error here, such as calling it in a state it rejects, is logged and the
            // bar is disabled until the next play press re-enables it.
            Log.e("seek bar", "" + e);
            bar.setEnabled(false);
        }
    }

    /**
     * Nothing is needed when a drag starts or ends; seeking happens continuously in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onDestroy() {
        // Releasing the player here frees the streaming resources when the fragment goes away;
        // clearing the field also lets the polling thread's loop condition end it.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Runs off the UI thread, started from onPrepared or a resume, and ends on its own when
     * playback finishes, the player is cleared or any call fails.
     */
    @Override
    public void run() {
        // Starts at zero so the loop condition holds before the first sample.
        int currentPosition = 0;
        int total;
        try {
            // Read once up front; if the player was already released the call throws and the
            // thread exits without touching the bar.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // Stops once the position reaches the duration. For a 300000 ms track, the loop ends when
        // getCurrentPosition returns 300000 or more, or earlier if mediaPlayer becomes null.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // Sampling every 1000 ms means the bar advances in roughly one-second steps.
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // A stopped or released player can make getCurrentPosition throw; the thread then
                // simply ends instead of crashing.
                return;
            }
            // Each update reaches onProgressChanged with fromUser false, so it only moves the
            // thumb and never seeks.
            seekBar.setProgress(currentPosition);
        }
    }
}
