/*
 * Shows the text of chapter 8 and streams its narration with play/pause, stop and seek controls.
 * One MediaPlayer field is the state every method shares. onClick creates that player and prepares
 * it in the background. onPrepared starts playback and launches run on a worker thread, which
 * copies the playback position into the SeekBar once a second. The stop button and onDestroy
 * release the player and set the field back to null, and every handler and the worker loop test
 * for null before using it.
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
 * The fragment is its own prepare, click, seek-bar and Runnable listener, so each callback and the
 * worker thread read and write the same fields below.
 */
public class ChapterFragment4 extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable  {
    /**
     * Null means there is no player. It starts null, is created on the first play tap, and goes
     * back to null on stop, on a failed setup and in onDestroy; run's loop ends once it sees null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Its maximum and progress hold milliseconds, because both come from getDuration and
     * getCurrentPosition, and onProgressChanged passes progress straight to seekTo.
     */
    private SeekBar seekBar;
    private ImageButton playButton;
    private ImageButton stopButton;
    /**
     * The text is filled once in the constructor and set on the TextView in onCreateView, so a
     * recreated view shows the same text.
     */
    private String chapterText;

    final String logTag = "myLogs";
    /**
     * MediaPlayer streams this address directly; this class does not download or cache anything.
     */
    final String audioUrl = "https://audio.example/chapter8.ogg";

    /**
     * The whole chapter is one string: each newline ends a paragraph, and the empty line after the
     * heading separates it from the body.
     */
    public ChapterFragment4(){
        chapterText = "— 8. At the Sign of the Spy-glass \n" +
                "\n" +
                "WHEN I had done breakfasting the squire gave me a note addressed to John Silver, at the sign of the Spy-glass, and told me I should easily find the place by following the line of the docks and keeping a bright lookout for a little tavern with a large brass telescope for sign. I set off, overjoyed at this opportunity to see some more of the ships and seamen, and picked my way among a great crowd of people and carts and bales, for the dock was now at its busiest, until I found the tavern in question.\n" +
                "It was a bright enough little place of entertainment. The sign was newly painted; the windows had neat red curtains; the floor was cleanly sanded. There was a street on each side and an open door on both, which made the large, low room pretty clear to see in, in spite of clouds of tobacco smoke.\n" +
                "The customers were mostly seafaring men, and they talked so loudly that I hung at the door, almost afraid to enter. As I was waiting, a man came out of a side room, and at a glance I was sure he must be Long John. His left leg was cut off close by the hip, and under the left shoulder he carried a crutch, which he managed with wonderful dexterity, hopping about upon it like a bird. He was very tall and strong, with a face as big as a ham — plain and pale, but intelligent and smiling. Indeed, he seemed in the most cheerful spirits, whistling as he moved about among the tables, with a merry word or a slap on the shoulder for the more favoured of his guests.\n" +
                "Now, to tell you the truth, from the very first mention of Long John in Squire Trelawney's letter I had taken a fear in my mind that he might prove to be the very one-legged sailor whom I had watched for so long at the old Benbow. But one look at the man before me was enough. I had seen the captain, and Black Dog, and the blind man, Pew, and I thought I knew what a buccaneer was like — a very different creature, according to me, from this clean and pleasant-tempered landlord.\n" +
                "I plucked up courage at once, crossed the threshold, and walked right up to the man where he stood, propped on his crutch, talking to a customer.\n" +
                "«Mr. Silver, sir?» I asked, holding out the note.\n" +
                "«Yes, my lad,» said he; «such is my name, to be sure. And who may you be?» And then as he saw the squire's letter, he seemed to me to give something almost like a start.\n" +
                "«Oh!» said he, quite loud, and offering his hand. «I see. You are our new cabin-boy; pleased I am to see you.» And he took my hand in his large firm grasp.\n" +
                "Just then one of the customers at the far side rose suddenly and made for the door. It was close by him, and he was out in the street in a moment. But his hurry had attracted my notice, and I recognized him at glance. It was the tallow-faced man, wanting two fingers, who had come first to the Admiral Benbow.\n" +
                "«Oh,» I cried, «stop him! It's Black Dog!»\n" +
                "«I don't care two coppers who he is,» cried Silver. «But he hasn't paid his score. Harry, run and catch him.»\n" +
                "One of the others who was nearest the door leaped up and started in pursuit.\n" +
                "«If he were Admiral Hawke he shall pay his score,» cried Silver; and then, relinquishing my hand, «Who did you say he was?» he asked. «Black what?»\n" +
                "«Dog, sir,» said I. «Has Mr. Trelawney not told you of the buccaneers? He was one of them.»\n" +
                "«So?» cried Silver. «In my house! Ben, run and help Harry. One of those swabs, was he? Was that you drinking with him, Morgan? Step up here.»\n" +
                "The man whom he called Morgan — an old, grey-haired, mahogany-faced sailor — came forward pretty sheepishly, rolling his quid.\n" +
                "«Now, Morgan,» said Long John very sternly, «you never clapped your eyes on that Black — Black Dog before, did you, now?»\n" +
                "«Not I, sir,» said Morgan with a salute.\n" +
                "«You didn't know his name, did you?»\n" +
                "«No, sir.»\n" +
                "«By the powers, Tom Morgan, it's as good for you!» exclaimed the landlord. «If you had been mixed up with the like of that, you would never have put another foot in my house, you may lay to that. And what was he saying to you?»\n" +
                "«I don't rightly know, sir,» answered Morgan.\n" +
                "«Do you call that a head on your shoulders, or a blessed dead-eye?» cried Long John. «Don't rightly know, don't you! Perhaps you don't happen to rightly know who you was speaking to, perhaps? Come, now, what was he jawing\n" +
                "— v'yages, cap'ns, ships? Pipe up! What was it?»\n" +
                "«We was a-talkin' of keel-hauling,» answered Morgan.\n" +
                "«Keel-hauling, was you? And a mighty suitable thing, too, and you may lay to that. Get back to your place for a lubber, Tom.»\n" +
                "And then, as Morgan rolled back to his seat, Silver added to me in a confidential whisper that was very flattering, as I thought, «He's quite an honest man, Tom Morgan, on'y stupid. And now,» he ran on again, aloud, «let's see — Black Dog? No, I don't know the name, not I. Yet I kind of think I've — yes, I've seen the swab. He used to come here with a blind beggar, he used.»\n" +
                "«That he did, you may be sure,» said I. «I knew that blind man too. His name was Pew.»\n" +
                "«It was!» cried Silver, now quite excited. «Pew! That were his name for certain. Ah, he looked a shark, he did! If we run down this Black Dog, now, there'll be news for Cap'n Trelawney! Ben's a good runner; few seamen run better than Ben. He should run him down, hand over hand, by the powers! He talked o' keel-hauling, did he? I'LL keel-haul him!»\n" +
                "All the time he was jerking out these phrases he was stumping up and down the tavern on his crutch, slapping tables with his hand, and giving such a show of excitement as would have convinced an Old Bailey judge or a Bow Street runner. My suspicions had been thoroughly reawakened on finding Black Dog at the Spy-glass, and I watched the cook narrowly. But he was too deep, and too ready, and too clever for me, and by the time the two men had come back out of breath and confessed that they had lost the track in a crowd, and been scolded like thieves, I would have gone bail for the innocence of Long John Silver.\n" +
                "«See here, now, Hawkins,» said he, «here's a blessed hard thing on a man like me, now, ain't it? There's Cap'n Trelawney — what's he to think? Here I have this confounded son of a Dutchman sitting in my own house drinking of my own rum! Here you comes and tells me of it plain; and here I let him give us all the slip before my blessed deadlights! Now, Hawkins, you do me justice with the cap'n. You're a lad, you are, but you're as smart as paint. I see that when you first come in. Now, here it is: What could I do, with this old timber I hobble on? When I was an A B master mariner I'd have come up alongside of him, hand over hand, and broached him to in a brace of old shakes, I would; but now — « And then, all of a sudden, he stopped, and his jaw dropped as though he had remembered something.\n" +
                "«The score!» he burst out. «Three goes o' rum! Why, shiver my timbers, if I hadn't forgotten my score!»\n" +
                "And falling on a bench, he laughed until the tears ran down his cheeks. I could not help joining, and we laughed together, peal after peal, until the tavern rang again.\n" +
                "«Why, what a precious old sea-calf I am!» he said at last, wiping his cheeks. «You and me should get on well, Hawkins, for I'll take my davy I should be rated ship's boy. But come now, stand by to go about. This won't do. Dooty is dooty, messmates. I'll put on my old cockerel hat, and step along of you to Cap'n Trelawney, and report this here affair. For mind you, it's serious, young Hawkins; and neither you nor me's come out of it with what I should make so bold as to call credit. Nor you neither, says you; not smart — none of the pair of us smart. But dash my buttons! That was a good un about my score.»\n" +
                "And he began to laugh again, and that so heartily, that though I did not see the joke as he did, I was again obliged to join him in his mirth.\n" +
                "On our little walk along the quays, he made himself the most interesting companion, telling me about the different ships that we passed by, their rig, tonnage, and nationality, explaining the work that was going forward — how one was discharging, another taking in cargo, and a third making ready for sea — and every now and then telling me some little anecdote of ships or seamen or repeating a nautical phrase till I had learned it perfectly. I began to see that here was one of the best of possible shipmates.\n" +
                "When we got to the inn, the squire and Dr. Livesey were seated together, finishing a quart of ale with a toast in it, before they should go aboard the schooner on a visit of inspection.\n" +
                "Long John told the story from first to last, with a great deal of spirit and the most perfect truth. «That was how it were, now, weren't it, Hawkins?» he would say, now and again, and I could always bear him entirely out.\n" +
                "The two gentlemen regretted that Black Dog had got away, but we all agreed there was nothing to be done, and after he had been complimented, Long John took up his crutch and departed.\n" +
                "«All hands aboard by four this afternoon,» shouted the squire after him.\n" +
                "«Aye, aye, sir,» cried the cook, in the passage.\n" +
                "«Well, squire,» said Dr. Livesey, «I don't put much faith in your discoveries, as a general thing; but I will say this, John Silver suits me.»\n" +
                "«The man's a perfect trump,» declared the squire.\n" +
                "«And now,» added the doctor, «Jim may come on board with us, may he not?»\n" +
                "«To be sure he may,» says squire. «Take your hat, Hawkins, and we'll see the ship.»\n";
    }

    /**
     * This factory takes no arguments and only calls the no-argument constructor, which already
     * builds all the state the fragment needs.
     */
    public static ChapterFragment4 newInstance() {
        return new ChapterFragment4();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.book, container, false);
        // Without this flag, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        // These ids must exist in the book layout. The fields are reassigned each time the view is
        // created, so they always point at the current view.
        seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        playButton = (ImageButton) view.findViewById(R.id.button1);
        stopButton = (ImageButton)view.findViewById(R.id.button3);

        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(true);

        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(chapterText);
        return view;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu comes entirely from the menu_fragment resource; this class adds no items and
        // handles no item selection.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        // The play button has three branches: with no player it builds one and starts preparing;
        // with a playing player it pauses; with a paused player it resumes.
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    // setDataSource can throw IOException, which the catch below handles.
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    mediaPlayer.setOnPreparedListener(this);
                    // prepareAsync returns at once, and playback begins only in onPrepared. Until
                    // then the button still shows the play icon.
                    mediaPlayer.prepareAsync();
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The half-built player is released and the field is nulled, so the next tap
                    // starts again from the null branch with a fresh player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                // The maximum is set again on every resume, in milliseconds; a five-minute track
                // gives 300000, so each one-second poll moves the bar by about 1000.
                seekBar.setMax(mediaPlayer.getDuration());
                // Each resume starts a new worker. Pausing does not null the field, so a worker
                // started earlier can still be looping alongside the new one.
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // Stop acts only when a player exists and is either playing or reports a positive
            // duration; otherwise the tap does nothing.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // The field is already null at this point. If the bar was not at 0, this reset
                // fires onProgressChanged, which then shows the "Media is not running" toast.
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player passed in is the same one held in the field, because onClick registered this
        // fragment as its only prepared listener.
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // The maximum must be set before the worker starts, or its first setProgress would be
        // clamped to the old range.
        seekBar.setMax(mp.getDuration());
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Calls that come from run have fromUser false, so they only move the bar; only a user
        // drag on a playing player turns into a seek.
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    // With no player, any progress change shows a toast and snaps the bar back to
                    // 0. With a paused player, the bar moves without seeking.
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                // progress is already in milliseconds because the maximum came from getDuration,
                // so it is passed to seekTo unchanged.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            // Any failure disables the bar. It is enabled again only when onCreateView runs again.
            bar.setEnabled(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onDestroy() {
        // Stopping, releasing and nulling the player here ends playback with the fragment, and
        // makes any running worker leave its loop at its next check.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void run() {
        // currentPosition starts at 0, so the loop runs at least once whenever total is positive.
        int currentPosition = 0;
        int total;
        try {
            // If the field is already null, or the player throws, the worker returns before
            // looping and never touches the bar.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // The loop ends when the field is nulled by stop or onDestroy, or when the position
        // reaches the duration read at start. A track of 300000 ms ends after the poll that reads
        // 300000.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // The worker waits one second before each read, so the bar lags the audio by up to
                // a second. The first update comes one second after start.
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }
            // This update has fromUser false, so onProgressChanged does not seek back into the
            // player.
            seekBar.setProgress(currentPosition);
        }
    }
}
