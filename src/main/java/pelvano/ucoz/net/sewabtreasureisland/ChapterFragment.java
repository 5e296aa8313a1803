/*
 * Shows one book chapter as text and plays its narration streamed over HTTP, with a seek bar that
 * both follows and controls the playback position. The fragment is its own listener for the
 * buttons, the seek bar and the player, so clicks, preparation and seeking all pass through one
 * object that shares a single MediaPlayer field. A first press of play creates the player and
 * prepares it asynchronously. onPrepared then starts playback and launches a background loop (run)
 * that copies the position into the seek bar once a second. Stop and onDestroy release the player
 * and set the field back to null, and the other methods check for null to learn whether any audio
 * exists.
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
 * Serves as the click, seek bar and prepared listener and as the Runnable for the progress thread.
 * The seek bar's maximum and progress are both in milliseconds of the track, so bar values pass
 * straight to seekTo.
 */
public class ChapterFragment extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * Null means no audio has been loaded or it has been released. Non-null may mean preparing,
     * playing or paused, and onClick tells these apart only through isPlaying.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private ImageButton playButton;
    private ImageButton stopButton;

    final String logTag = "myLogs";
    final String audioUrl = "https://files.example/s/chapter33.ogg";
    /**
     * Full chapter text, assigned once in the constructor and copied into the TextView each time
     * the view is created.
     */
    private String chapterText;

    /**
     * The fragment keeps a public no-argument constructor, which the framework uses when it
     * recreates a fragment. The text is filled here so it exists before onCreateView runs.
     */
    public ChapterFragment() {
        chapterText = "— 33. The Fall of a Chieftain \n" +

                "\n" +
                "THERE never was such an overturn in this world. Each of these six men was as though he had been struck. But with Silver the blow passed almost instantly. Every thought of his soul had been set full-stretch, like a racer, on that money; well, he was brought up, in a single second, dead; and he kept his head, found his temper, and changed his plan before the others had had time to realize the disappointment.\n" +
                "«Jim,» he whispered, «take that, and stand by for trouble.» And he passed me a double-barrelled pistol.\n" +
                "At the same time, he began quietly moving northward, and in a few steps had put the hollow between us two and the other five. Then he looked at me and nodded, as much as to say, «Here is a narrow corner,» as, indeed, I thought it was. His looks were not quite friendly, and I was so revolted at these constant changes that I could not forbear whispering, «So you've changed sides again.»\n" +
                "There was no time left for him to answer in. The buccaneers, with oaths and cries, began to leap, one after another, into the pit and to dig with their fingers, throwing the boards aside as they did so. Morgan found a piece of gold. He held it up with a perfect spout of oaths. It was a two-guinea piece, and it went from hand to hand among them for a quarter of a minute.\n" +
                "«Two guineas!» roared Merry, shaking it at Silver. «That's your seven hundred thousand pounds, is it? You're the man for bargains, ain't you? You're him that never bungled nothing, you wooden-headed lubber!»\n" +
                "«Dig away, boys,» said Silver with the coolest insolence; «you'll find some pig-nuts and I shouldn't wonder.»\n" +
                "«Pig-nuts!» repeated Merry, in a scream. «Mates, do you hear that? I tell you now, that man there knew it all along. Look in the face of him and you'll see it wrote there.»\n" +
                "«Ah, Merry,» remarked Silver, «standing for cap'n again? You're a pushing lad, to be sure.»\n" +
                "But this time everyone was entirely in Merry's favour. They began to scramble out of the excavation, darting furious glances behind them. One thing I observed, which looked well for us: they all got out upon the opposite side from Silver.\n" +
                "Well, there we stood, two on one side, five on the other, the pit between us, and nobody screwed up high enough to offer the first blow. Silver never moved; he watched them, very upright on his crutch, and looked as cool as ever I saw him. He was brave, and no mistake. At last Merry seemed to think a speech might help matters.\n" +
                "«Mates,» says he, «there's two of them alone there; one's the old cripple that brought us all here and blundered us down to this; the other's that cub that I mean to have the heart of. Now, mates — « He was raising his arm and his voice, and plainly meant to lead a charge. But just then — crack! crack! crack! — three musket-shots flashed out of the thicket. Merry tumbled head foremost into the excavation; the man with the bandage spun round like a teetotum and fell all his length upon his side, where he lay dead, but still twitching; and the other three turned and ran for it with all their might.\n" +
                "Before you could wink, Long John had fired two barrels of a pistol into the struggling Merry, and as the man rolled up his eyes at him in the last agony, «George,» said he, «I reckon I settled you.»\n" +
                "At the same moment, the doctor, Gray, and Ben Gunn joined us, with smoking muskets, from among the nutmeg-trees.\n" +
                "«Forward!» cried the doctor. «Double quick, my lads. We must head 'em off the boats.»\n" +
                "And we set off at a great pace, sometimes plunging through the bushes to the chest.\n" +
                "I tell you, but Silver was anxious to keep up with us. The work that man went through, leaping on his crutch till the muscles of his chest were fit to burst, was work no sound man ever equalled; and so thinks the doctor. As it was, he was already thirty yards behind us and on the verge of strangling when we reached the brow of the slope.\n" +
                "«Doctor,» he hailed, «see there! No hurry!»\n" +
                "Sure enough there was no hurry. In a more open part of the plateau, we could see the three survivors still running in the same direction as they had started, right for Mizzen-mast Hill. We were already between them and the boats; and so we four sat down to breathe, while Long John, mopping his face, came slowly up with us.\n" +
                "«Thank ye kindly, doctor,» says he. «You came in in about the nick, I guess, for me and Hawkins. And so it's you, Ben Gunn!» he added. «Well, you're a nice one, to be sure.»\n" +
                "«I'm Ben Gunn, I am,» replied the maroon, wriggling like an eel in his embarrassment. «And,» he added, after a long pause, «how do, Mr. Silver? Pretty well, I thank ye, says you.»\n" +
                "«Ben, Ben,» murmured Silver, «to think as you've done me!»\n" +
                "The doctor sent back Gray for one of the pick-axes deserted, in their flight, by the mutineers, and then as we proceeded leisurely downhill to where the boats were lying, related in a few words what had taken place. It was a story that profoundly interested Silver; and Ben Gunn, the half-idiot maroon, was the hero from beginning to end.\n" +
                "Ben, in his long, lonely wanderings about the island, had found the skeleton — it was he that had rifled it; he had found the treasure; he had dug it up (it was the haft of his pick-axe that lay broken in the excavation); he had carried it on his back, in many weary journeys, from the foot of the tall pine to a cave he had on the two-pointed hill at the north-east angle of the island, and there it had lain stored in safety since two months before the arrival of the HISPANIOLA.\n" +
                "When the doctor had wormed this secret from him on the afternoon of the attack, and when next morning he saw the anchorage deserted, he had gone to Silver, given him the chart, which was now useless — given him the stores, for Ben Gunn's cave was well supplied with goats' meat salted by himself — given anything and everything to get a chance of moving in safety from the stockade to the two-pointed hill, there to be clear of malaria and keep a guard upon the money.\n" +
                "«As for you, Jim,» he said, «it went against my heart, but I did what I thought best for those who had stood by their duty; and if you were not one of these, whose fault was it?»\n" +
                "That morning, finding that I was to be involved in the horrid disappointment he had prepared for the mutineers, he had run all the way to the cave, and leaving the squire to guard the captain, had taken Gray and the maroon and started, making the diagonal across the island to be at hand beside the pine. Soon, however, he saw that our party had the start of him; and Ben Gunn, being fleet of foot, had been dispatched in front to do his best alone. Then it had occurred to him to work upon the superstitions of his former shipmates, and he was so far successful that Gray and the doctor had come up and were already ambushed before the arrival of the treasure-hunters.\n" +
                "«Ah,» said Silver, «it were fortunate for me that I had Hawkins here. You would have let old John be cut to bits, and never given it a thought, doctor.»\n" +
                "«Not a thought,» replied Dr. Livesey cheerily.\n" +
                "And by this time we had reached the gigs. The doctor, with the pick-axe, demolished one of them, and then we all got aboard the other and set out to go round by sea for North Inlet.\n" +
                "This was a run of eight or nine miles. Silver, though he was almost killed already with fatigue, was set to an oar, like the rest of us, and we were soon skimming swiftly over a smooth sea. Soon we passed out of the straits and doubled the south-east corner of the island, round which, four days ago, we had towed the HISPANIOLA.\n" +
                "As we passed the two-pointed hill, we could see the black mouth of Ben Gunn's cave and a figure standing by it, leaning on a musket. It was the squire, and we waved a handkerchief and gave him three cheers, in which the voice of Silver joined as heartily as any. Three miles farther, just inside the mouth of North Inlet, what should we meet but the HISPANIOLA, cruising by herself? The last flood had lifted her, and had there been much wind or a strong tide current, as in the southern anchorage, we should never have found her more, or found her stranded beyond help. As it was, there was little amiss beyond the wreck of the main-sail. Another anchor was got ready and dropped in a fathom and a half of water. We all pulled round again to Rum Cove, the nearest point for Ben Gunn's treasure-house; and then Gray, single-handed, returned with the gig to the HISPANIOLA, where he was to pass the night on guard.\n" +
                "A gentle slope ran up from the beach to the entrance of the cave. At the top, the squire met us. To me he was cordial and kind, saying nothing of my escapade either in the way of blame or praise. At Silver's polite salute he somewhat flushed.\n" +
                "«John Silver,» he said, «you're a prodigious villain and imposter — a monstrous imposter, sir. I am told I am not to prosecute you. Well, then, I will not. But the dead men, sir, hang about your neck like mill-stones.»\n" +
                "«Thank you kindly, sir,» replied Long John, again saluting.\n" +
                "«I dare you to thank me!» cried the squire. «It is a gross dereliction of my duty. Stand back.»\n" +
                "And thereupon we all entered the cave. It was a large, airy place, with a little spring and a pool of clear water, overhung with ferns. The floor was sand. Before a big fire lay Captain Smollett; and in a far corner, only duskily flickered over by the blaze, I beheld great heaps of coin and quadrilaterals built of bars of gold. That was Flint's treasure that we had come so far to seek and that had cost already the lives of seventeen men from the HISPANIOLA. How many it had cost in the amassing, what blood and sorrow, what good ships scuttled on the deep, what brave men walking the plank blindfold, what shot of cannon, what shame and lies and cruelty, perhaps no man alive could tell. Yet there were still three upon that island\n" +
                "— Silver, and old Morgan, and Ben Gunn — who had each taken his share in these crimes, as each had hoped in vain to share in the reward.\n" +
                "«Come in, Jim,» said the captain. «You're a good boy in your line, Jim, but I don't think you and me'll go to sea again. You're too much of the born favourite for me. Is that you, John Silver? What brings you here, man?»\n" +
                "«Come back to my dooty, sir,» returned Silver.\n" +
                "«Ah!» said the captain, and that was all he said.\n" +
                "What a supper I had of it that night, with all my friends around me; and what a meal it was, with Ben Gunn's salted goat and some delicacies and a bottle of old wine from the HISPANIOLA. Never, I am sure, were people gayer or happier. And there was Silver, sitting back almost out of the firelight, but eating heartily, prompt to spring forward when anything was wanted, even joining quietly in our laughter — the same bland, polite, obsequious seaman of the voyage out.\n";
    }

    /**
     * Takes no arguments, so every instance shows the same chapter; it is equivalent to calling
     * the constructor directly.
     */
    public static ChapterFragment newInstance() {
        return new ChapterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view to the container itself.
        View v = inflater.inflate(R.layout.book, container, false);
        // Without this call, onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true);
        seekBar = (SeekBar) v.findViewById(R.id.seekBar1);

        // The two buttons are found by the ids button1 and button3. Both get this fragment as
        // their listener below, so the id is what distinguishes a play press from a stop press.
        playButton = (ImageButton) v.findViewById(R.id.button1);
        stopButton = (ImageButton) v.findViewById(R.id.button3);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        // Registering here routes both user drags and the progress thread's setProgress calls
        // through onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(true);
        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(chapterText);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        // Play acts as a three-way toggle: it creates and prepares a player when there is none,
        // pauses when it is playing, and otherwise resumes.
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    mediaPlayer.setOnPreparedListener(this);
                    // prepareAsync returns at once and buffering continues in the background.
                    // Playback begins only in onPrepared, so nothing here starts the player or the
                    // progress thread.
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
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                // Resuming repeats what onPrepared does: it sets the maximum to the duration again
                // and starts another progress loop.
                seekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // The duration check lets stop also act on a paused player, whose isPlaying is false.
            // With no player at all, the press does nothing.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // Progress returns to 0. Because mediaPlayer is now null, a running progress loop
                // stops on its next pass, either at the loop check or when the position read
                // fails.
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player calls this once buffering is done; mp is the same object held in mediaPlayer.
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // The duration in milliseconds becomes the bar's range, so a track of 180000 ms gives a
        // bar running from 0 to 180000.
        seekBar.setMax(mp.getDuration());
        // The loop runs on a separate thread so its once-a-second sleep never blocks the UI
        // thread.
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            // A paused or still-preparing player is left alone, and the bar just moves without
            // seeking. Only a null player triggers the message and the reset.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    // Snaps the thumb back to the start, so a drag with nothing loaded leaves no
                    // position behind.
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                // Example: dragging to 60000 on a bar whose maximum is the duration moves playback
                // to the one-minute mark.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            bar.setEnabled(false);
        }
    }

    /**
     * Touch start and end need no handling, because seeking happens continuously in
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
        // Releases the player when the fragment is destroyed, so the stream is not held after the
        // screen is gone. Setting the field to null also ends any progress loop.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void run() {
        int currentPosition = 0;
        int total;
        try {
            // Reading the duration fails if mediaPlayer is already null, and in that case the loop
            // never starts.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // With a duration of 180000 ms, the loop wakes about 180 times during uninterrupted
        // playback. While paused the position stays put, so the loop keeps polling until playback
        // resumes and finishes or the player is released.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // Any other failure, such as reading the position after the field was set to null,
                // also ends the loop quietly.
                return;
            }
            // Progress is set in milliseconds, matching the maximum, and reaches onProgressChanged
            // with fromUser false.
            seekBar.setProgress(currentPosition);
        }
    }
}
