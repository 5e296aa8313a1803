/*
 * Shows one chapter's text beside a streamed audio reading of it, with a play/pause button, a stop
 * button and a seek bar. The fragment is itself the click, seek-bar, prepared and Runnable
 * listener, so all playback state sits in the one mediaPlayer field, which is null whenever no
 * player exists. The first play tap builds the player and prepares it asynchronously, and
 * onPrepared then starts playback and a background thread that copies the position into the seek
 * bar once a second. Later taps pause or resume, stop releases the player, and onDestroy releases
 * it as well.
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
 * Acts as its own listener for buttons, seek bar and preparation, and as the Runnable for the
 * progress thread, so every callback reads and writes the same fields.
 */
public class ChapterAudioFragment5 extends Fragment implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * Null means no player: it is created on the first play tap, then released and set back to
     * null by stop and by onDestroy, and the progress thread checks it on every loop.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private ImageButton playButton;
    private ImageButton stopButton;
    /**
     * Tag under which onClick logs the start of the HTTP load and the prepareAsync call.
     */
    final String logTag = "myLogs";
    /**
     * Remote stream handed to setDataSource, so playback needs a network connection.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/k7vucxv9mbrp3iy/chapter32.ogg";
    /**
     * Chapter text set in the constructor and placed into the TextView by onCreateView.
     */
    private String bookText;

    /**
     * Takes no arguments so the framework can re-create the fragment, and the text is rebuilt here
     * each time an instance is made.
     */
    public ChapterAudioFragment5() {
        bookText = "— 32. The Treasure-hunt — The Voice Among the Trees \n\n" +
                "PARTLY from the damping influence of this alarm, partly to rest Silver and the sick folk, the whole party sat down as soon as they had gained the brow of the ascent. The plateau being somewhat tilted towards the west, this spot on which we had paused commanded a wide prospect on either hand. Before us, over the tree-tops, we beheld the Cape of the Woods fringed with surf; behind, we not only looked down upon the anchorage and Skeleton Island, but saw — clear across the spit and the eastern lowlands — a great field of open sea upon the east. Sheer above us rose the Spy-glass, here dotted with single pines, there black with precipices. There was no sound but that of the distant breakers, mounting from all round, and the chirp of countless insects in the brush. Not a man, not a sail, upon the sea; the very largeness of the view increased the sense of solitude.\n" +
                "Silver, as he sat, took certain bearings with his compass.\n" +
                "«There are three 'tall trees'» said he, «about in the right line from Skeleton Island. 'Spy-glass shoulder,' I take it, means that lower p'int there. It's child's play to find the stuff now. I've half a mind to dine first.»\n" +
                "«I don't feel sharp,» growled Morgan. «Thinkin' o' Flint — I think it were — as done me.»\n" +
                "«Ah, well, my son, you praise your stars he's dead,» said Silver.\n" +
                "«He were an ugly devil,» cried a third pirate with a shudder; «that blue in the face too!»\n" +
                "«That was how the rum took him,» added Merry. «Blue! Well, I reckon he was blue. That's a true word.»\n" +
                "Ever since they had found the skeleton and got upon this train of thought, they had spoken lower and lower, and they had almost got to whispering by now, so that the sound of their talk hardly interrupted the silence of the wood. All of a sudden, out of the middle of the trees in front of us, a thin, high, trembling voice struck up the well-known air and words:\n" +
                "«Fifteen men on the dead man's chest — Yo-ho-ho, and a bottle of rum!»\n" +
                "I never have seen men more dreadfully affected than the pirates. The colour went from their six faces like enchantment; some leaped to their feet, some clawed hold of others; Morgan grovelled on the ground.\n" +
                "«It's Flint, by — !» cried Merry.\n" +
                "The song had stopped as suddenly as it began — broken off, you would have said, in the middle of a note, as though someone had laid his hand upon the singer's mouth. Coming through the clear, sunny atmosphere among the green tree-tops, I thought it had sounded airily and sweetly; and the effect on my companions was the stranger.\n" +
                "«Come,» said Silver, struggling with his ashen lips to get the word out; «this won't do. Stand by to go about. This is a rum start, and I can't name the voice, but it's someone skylarking — someone that's flesh and blood, and you may lay to that.»\n" +
                "His courage had come back as he spoke, and some of the colour to his face along with it. Already the others had begun to lend an ear to this encouragement and were coming a little to themselves, when the same voice broke out again — not this time singing, but in a faint distant hail that echoed yet fainter among the clefts of the Spy-glass.\n" +
                "«Darby M'Graw,» it wailed — for that is the word that best describes the sound — «Darby M'Graw! Darby M'Graw!» again and again and again; and then rising a little higher, and with an oath that I leave out: «Fetch aft the rum, Darby!»\n" +
                "The buccaneers remained rooted to the ground, their eyes starting from their heads. Long after the voice had died away they still stared in silence, dreadfully, before them.\n" +
                "«That fixes it!» gasped one. «Let's go.»\n" +
                "«They was his last words,» moaned Morgan, «his last words above board.»\n" +
                "Dick had his Bible out and was praying volubly. He had been well brought up, had Dick, before he came to sea and fell among bad companions.\n" +
                "Still Silver was unconquered. I could hear his teeth rattle in his head, but he had not yet surrendered.\n" +
                "«Nobody in this here island ever heard of Darby,» he muttered; «not one but us that's here.» And then, making a great effort: «Shipmates,» he cried, «I'm here to get that stuff, and I'll not be beat by man or devil. I never was feared of Flint in his life, and, by the powers, I'll face him dead. There's seven hundred thousand pound not a quarter of a mile from here. When did ever a gentleman o' fortune show his stern to that much dollars for a boozy old seaman with a blue mug — and him dead too?»\n" +
                "But there was no sign of reawakening courage in his followers, rather, indeed, of growing terror at the irreverence of his words.\n" +
                "«Belay there, John!» said Merry. «Don't you cross a sperrit.»\n" +
                "And the rest were all too terrified to reply. They would have run away severally had they dared; but fear kept them together, and kept them close by John, as if his daring helped them. He, on his part, had pretty well fought his weakness down.\n" +
                "«Sperrit? Well, maybe,» he said. «But there's one thing not clear to me. There was an echo. Now, no man ever seen a sperrit with a shadow; well then, what's he doing with an echo to him, I should like to know? That ain't in natur', surely?»\n" +
                "This argument seemed weak enough to me. But you can never tell what will affect the superstitious, and to my wonder, George Merry was greatly relieved.\n" +
                "«Well, that's so,» he said. «You've a head upon your shoulders, John, and no mistake. 'Bout ship, mates! This here crew is on a wrong tack, I do believe. And come to think on it, it was like Flint's voice, I grant you, but not just so clear-away like it, after all. It was liker somebody else's voice now — it was liker — « «By the powers, Ben Gunn!» roared Silver.\n" +
                "«Aye, and so it were,» cried Morgan, springing on his knees. «Ben Gunn it were!»\n" +
                "«It don't make much odds, do it, now?» asked Dick. «Ben Gunn's not here in the body any more'n Flint.»\n" +
                "But the older hands greeted this remark with scorn.\n" +
                "«Why, nobody minds Ben Gunn,» cried Merry; «dead or alive, nobody minds him.»\n" +
                "It was extraordinary how their spirits had returned and how the natural colour had revived in their faces. Soon they were chatting together, with intervals of listening; and not long after, hearing no further sound, they shouldered the tools and set forth again, Merry walking first with Silver's compass to keep them on the right line with Skeleton Island. He had said the truth: dead or alive, nobody minded Ben Gunn. Dick alone still held his Bible, and looked around him as he went, with fearful glances; but he found no sympathy, and Silver even joked him on his precautions.\n" +
                "«I told you,» said he — «I told you you had sp'iled your Bible. If it ain't no good to swear by, what do you suppose a sperrit would give for it? Not that!» and he snapped his big fingers, halting a moment on his crutch. But Dick was not to be comforted; indeed, it was soon plain to me that the lad was falling sick; hastened by heat, exhaustion, and the shock of his alarm, the fever, predicted by Dr. Livesey, was evidently growing swiftly higher.\n" +
                "It was fine open walking here, upon the summit; our way lay a little downhill, for, as I have said, the plateau tilted towards the west. The pines, great and small, grew wide apart; and even between the clumps of nutmeg and azalea, wide open spaces baked in the hot sunshine. Striking, as we did, pretty near north-west across the island, we drew, on the one hand, ever nearer under the shoulders of the Spy-glass, and on the other, looked ever wider over that western bay where I had once tossed and trembled in the oracle.\n" +
                "The first of the tall trees was reached, and by the bearings proved the wrong one. So with the second. The third rose nearly two hundred feet into the air above a clump of underwood — a giant of a vegetable, with a red column as big as a cottage, and a wide shadow around in which a company could have manoeuvred. It was conspicuous far to sea both on the east and west and might have been entered as a sailing mark upon the chart.\n" +
                "But it was not its size that now impressed my companions; it was the knowledge that seven hundred thousand pounds in gold lay somewhere buried below its spreading shadow. The thought of the money, as they drew nearer, swallowed up their previous terrors. Their eyes burned in their heads; their feet grew speedier and lighter; their whole soul was found up in that fortune, that whole lifetime of extravagance and pleasure, that lay waiting there for each of them. Silver hobbled, grunting, on his crutch; his nostrils stood out and quivered; he cursed like a madman when the flies settled on his hot and shiny countenance; he plucked furiously at the line that held me to him and from time to time turned his eyes upon me with a deadly look. Certainly he took no pains to hide his thoughts, and certainly I read them like print. In the immediate nearness of the gold, all else had been forgotten: his promise and the doctor's warning were both things of the past, and I could not doubt that he hoped to seize upon the treasure, find and board the HISPANIOLA under cover of night, cut every honest throat about that island, and sail away as he had at first intended, laden with crimes and riches.\n" +
                "Shaken as I was with these alarms, it was hard for me to keep up with the rapid pace of the treasure-hunters. Now and again I stumbled, and it was then that Silver plucked so roughly at the rope and launched at me his murderous glances. Dick, who had dropped behind us and now brought up the rear, was babbling to himself both prayers and curses as his fever kept rising. This also added to my wretchedness, and to crown all, I was haunted by the thought of the tragedy that had once been acted on that plateau, when that ungodly buccaneer with the blue face — he who died at Savannah, singing and shouting for drink — had there, with his own hand, cut down his six accomplices. This grove that was now so peaceful must then have rung with cries, I thought; and even with the thought I could believe I heard it ringing still.\n" +
                "We were now at the margin of the thicket.\n" +
                "«Huzza, mates, all together!» shouted Merry; and the foremost broke into a run.\n" +
                "And suddenly, not ten yards further, we beheld them stop. A low cry arose. Silver doubled his pace, digging away with the foot of his crutch like one possessed; and next moment he and I had come also to a dead halt.\n" +
                "Before us was a great excavation, not very recent, for the sides had fallen in and grass had sprouted on the bottom. In this were the shaft of a pick broken in two and the boards of several packing-cases strewn around. On one of these boards I saw, branded with a hot iron, the name WALRUS — the name of Flint's ship.\n" +
                "All was clear to probation. The CACHE had been found and rifled; the seven hundred thousand pounds were gone!\n";

    }

    /**
     * Factory that only calls the no-argument constructor and passes no arguments bundle.
     */
    public static ChapterAudioFragment5 newInstance() {
        return new ChapterAudioFragment5();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here as well would add it twice.
        View rootView = inflater.inflate(R.layout.book, container, false);
        // Without this flag onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);
        playButton = (ImageButton) rootView.findViewById(R.id.button1);
        stopButton = (ImageButton) rootView.findViewById(R.id.button3);
        // All three widgets report to this fragment, and onClick tells the buttons apart by
        // comparing the clicked view with these fields.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The bar starts enabled on each new view, because onProgressChanged disables it if a seek
        // throws.
        seekBar.setEnabled(true);
        TextView textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(bookText);
        return rootView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the fragment's menu items to the host's menu.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(playButton)) {
            // True on the first tap or after stop has released the player, so a fresh player has
            // to be built and prepared.
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioUrl);
                    // Routes the sound through the music volume stream.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    // The listener is set before prepareAsync so the prepared callback cannot fire
                    // before anything is listening.
                    mediaPlayer.setOnPreparedListener(this);
                    // Returns at once while buffering goes on in the background, and playback only
                    // begins when onPrepared runs.
                    mediaPlayer.prepareAsync();
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    // setDataSource is the call here that declares IOException, and on failure the
                    // player is released and nulled so the next tap starts again from nothing.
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
                // The max is reset to the duration in milliseconds so that bar positions and
                // seekTo positions share one unit.
                seekBar.setMax(mediaPlayer.getDuration());
                // Starts a thread running run() below, which keeps the bar in step with playback.
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // Only acts when a player exists and is either playing or reports a positive duration,
            // and a second stop tap does nothing because the field is already null.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // Puts the bar back at zero, and because the field is now null the progress thread
                // ends its loop.
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once buffering finishes after prepareAsync, and playback starts immediately with
        // no second tap.
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // Duration is in milliseconds, so a 20-minute track gives max 1,200,000 and each progress
        // unit is one millisecond.
        seekBar.setMax(mp.getDuration());
        // Launches the polling loop in run() for this playback.
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            // Covers three cases: no player shows a toast and resets the bar, a paused player
            // ignores the change, and a playing player seeks only when the user made the change.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    // Stops the bar from showing a position when there is nothing to play, and a
                    // second call with progress already at 0 changes nothing.
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                // progress is already in milliseconds because setMax used getDuration, so it goes
                // straight to seekTo.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            // After any error the bar is disabled so further drags stop reaching a player that is
            // in a bad state, until the view is created again.
            bar.setEnabled(false);
        }
    }

    /**
     * Required by the listener interface, and nothing is done when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /**
     * Nothing happens when a drag ends either, since seeking is done on each change in
     * onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the stream when the fragment is destroyed so audio does not keep playing, and
        // the null also tells the progress thread to stop.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void run() {
        // Starting at 0 lets the first loop test pass whenever the duration is positive.
        int currentPosition = 0;
        int total;
        try {
            // The duration is read once, and if the player is null or in a state that throws, the
            // thread ends before looping.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // Loops until the player is nulled or the position reaches the total, so with total
        // 1,200,000 a full play takes about 1,200 passes at one per second.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // One-second sleep sets how often the bar moves, and an interrupt ends the thread.
                Thread.sleep(1000);
                // A player released or nulled since the loop check throws here, and the catch
                // below ends the thread instead of crashing it.
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }
            // Runs on this background thread with fromUser false, so onProgressChanged does not
            // seek.
            seekBar.setProgress(currentPosition);
        }
    }
}
