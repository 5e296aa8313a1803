/*
 * Shows one chapter's text and streams its audio, with a play/pause button, a stop button and a
 * seek bar that both follows and controls playback. The first play press builds a MediaPlayer for
 * a fixed URL and prepares it asynchronously. onPrepared then starts playback, sizes the seek bar
 * to the duration in milliseconds and starts a background loop (run) that pushes the current
 * position to the bar once a second. The mediaPlayer field is the shared state: the click handler,
 * the seek listener, the progress loop and onDestroy all test it for null. Stopping or destroying
 * releases the player and sets the field back to null, so the next play press starts from scratch.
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

import com.appodeal.ads.Appodeal;

import java.io.IOException;

/**
 * The fragment is its own click, prepared, seek bar and Runnable listener, so every callback reads
 * and writes the same fields, above all mediaPlayer.
 */
public class ChapterAudioFragment3 extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, Runnable
{
    final String logTag = "myLogs";
    /**
     * Stream source handed to setDataSource on the first play press; the player loads it in the
     * background through prepareAsync rather than blocking the UI thread.
     */
    final String audioUrl = "https://audio.example/chapter21.ogg";
    private ImageButton playButton;
    private ImageButton stopButton;
    /**
     * Null whenever nothing is loaded: before the first play press, after stop, after a failed
     * setDataSource and after onDestroy; every method branches on this.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    /**
     * Fixed chapter text shown in the TextView; nothing ties it to the playback position.
     */
    private String chapterText = "\u2014 21. The Attack\n" +
            "\n" +
            "AS soon as Silver disappeared, the captain, who had been closely watching him, turned towards the interior of the house and found not a man of us at his post but Gray. It was the first time we had ever seen him angry. \u00abQuarters!\u00bb he roared. And then, as we all slunk back to our places, \u00abGray,\u00bb he said, \u00abI'll put your name in the log; you've stood by your duty like a seaman. Mr. Trelawney, I'm surprised at you, sir. Doctor, I thought you had worn the king's coat! If that was how you served at Fontenoy, sir, you'd have been better in your berth.\u00bb The doctor's watch were all back at their loopholes, the rest were busy loading the spare muskets, and everyone with a red face, you may be certain, and a flea in his ear, as the saying is.\n" +
            "The captain looked on for a while in silence. Then he spoke.\n" +
            "\u00abMy lads,\u00bb said he, \u00abI've given Silver a broadside. I pitched it in red-hot on purpose; and before the hour's out, as he said, we shall be boarded. We're outnumbered, I needn't tell you that, but we fight in shelter; and a minute ago I should have said we fought with discipline. I've no manner of doubt that we can drub them, if you choose.\u00bb\n" +
            "Then he went the rounds and saw, as he said, that all was clear.\n" +
            "On the two short sides of the house, east and west, there were only two loopholes; on the south side where the porch was, two again; and on the north side, five. There was a round score of muskets for the seven of us; the firewood had been built into four piles \u2014 tables, you might say \u2014 one about the middle of each side, and on each of these tables some ammunition and four loaded muskets were laid ready to the hand of the defenders. In the middle, the cutlasses lay ranged.\n" +
            "\u00abToss out the fire,\u00bb said the captain; \u00abthe chill is past, and we mustn't have smoke in our eyes.\u00bb\n" +
            "The iron fire-basket was carried bodily out by Mr. Trelawney, and the embers smothered among sand.\n" +
            "\u00abHawkins hasn't had his breakfast. Hawkins, help yourself, and back to your post to eat it,\u00bb continued Captain Smollett. \u00abLively, now, my lad; you'll want it before you've done. Hunter, serve out a round of brandy to all hands.\u00bb\n" +
            "And while this was going on, the captain completed, in his own mind, the plan of the defence.\n" +
            "\u00abDoctor, you will take the door,\u00bb he resumed. \u00abSee, and don't expose yourself; keep within, and fire through the porch. Hunter, take the east side, there. Joyce, you stand by the west, my man. Mr. Trelawney, you are the best shot \u2014 you and Gray will take this long north side, with the five loopholes; it's there the danger is. If they can get up to it and fire in upon us through our own ports, things would begin to look dirty. Hawkins, neither you nor I are much account at the shooting; we'll stand by to load and bear a hand.\u00bb\n" +
            "As the captain had said, the chill was past. As soon as the sun had climbed above our girdle of trees, it fell with all its force upon the clearing and drank up the vapours at a draught. Soon the sand was baking and the resin melting in the logs of the block house. Jackets and coats were flung aside, shirts thrown open at the neck and rolled up to the shoulders; and we stood there, each at his post, in a fever of heat and anxiety. An hour passed away.\n" +
            "\u00abHang them!\u00bb said the captain. \u00abThis is as dull as the doldrums. Gray, whistle for a wind.\u00bb\n" +
            "And just at that moment came the first news of the attack.\n" +
            "\u00abIf you please, sir,\u00bb said Joyce, \u00abif I see anyone, am I to fire?\u00bb\n" +
            "\u00abI told you so!\u00bb cried the captain.\n" +
            "\u00abThank you, sir,\u00bb returned Joyce with the same quiet civility.\n" +
            "Nothing followed for a time, but the remark had set us all on the alert, straining ears and eyes \u2014 the musketeers with their pieces balanced in their hands, the captain out in the middle of the block house with his mouth very tight and a frown on his face.\n" +
            "So some seconds passed, till suddenly Joyce whipped up his musket and fired. The report had scarcely died away ere it was repeated and repeated from without in a scattering volley, shot behind shot, like a string of geese, from every side of the enclosure. Several bullets struck the log-house, but not one entered; and as the smoke cleared away and vanished, the stockade and the woods around it looked as quiet and empty as before. Not a bough waved, not the gleam of a musket-barrel betrayed the presence of our foes.\n" +
            "\u00abDid you hit your man?\u00bb asked the captain.\n" +
            "\u00abNo, sir,\u00bb replied Joyce. \u00abI believe not, sir.\u00bb\n" +
            "\u00abNext best thing to tell the truth,\u00bb muttered Captain Smollett. \u00abLoad his gun, Hawkins. How many should say there were on your side, doctor?\u00bb\n" +
            "\u00abI know precisely,\u00bb said Dr. Livesey. \u00abThree shots were fired on this side. I saw the three flashes \u2014 two close together \u2014 one farther to the west.\u00bb\n" +
            "\u00abThree!\u00bb repeated the captain. \u00abAnd how many on yours, Mr. Trelawney?\u00bb\n" +
            "But this was not so easily answered. There had come many from the north\n" +
            "\u2014 seven by the squire's computation, eight or nine according to Gray. From the east and west only a single shot had been fired. It was plain, therefore, that the attack would be developed from the north and that on the other three sides we were only to be annoyed by a show of hostilities. But Captain Smollett made no change in his arrangements. If the mutineers succeeded in crossing the stockade, he argued, they would take possession of any unprotected loophole and shoot us down like rats in our own stronghold. Nor had we much time left to us for thought. Suddenly, with a loud huzza, a little cloud of pirates leaped from the woods on the north side and ran straight on the stockade. At the same moment, the fire was once more opened from the woods, and a rifle ball sang through the doorway and knocked the doctor's musket into bits.\n" +
            "The boarders swarmed over the fence like monkeys. Squire and Gray fired again and yet again; three men fell, one forwards into the enclosure, two back on the outside. But of these, one was evidently more frightened than hurt, for he was on his feet again in a crack and instantly disappeared among the trees. Two had bit the dust, one had fled, four had made good their footing inside our defences, while from the shelter of the woods seven or eight men, each evidently supplied with several muskets, kept up a hot though useless fire on the log-house.\n" +
            "The four who had boarded made straight before them for the building, shouting as they ran, and the men among the trees shouted back to encourage them. Several shots were fired, but such was the hurry of the marksmen that not one appears to have taken effect. In a moment, the four pirates had swarmed up the mound and were upon us. The head of Job Anderson, the boatswain, appeared at the middle loophole.\n" +
            "\u00abAt 'em, all hands \u2014 all hands!\u00bb he roared in a voice of thunder.\n" +
            "At the same moment, another pirate grasped Hunter's musket by the muzzle, wrenched it from his hands, plucked it through the loophole, and with one stunning blow, laid the poor fellow senseless on the floor. Meanwhile a third, running unharmed all around the house, appeared suddenly in the doorway and fell with his cutlass on the doctor.\n" +
            "Our position was utterly reversed. A moment since we were firing, under cover, at an exposed enemy; now it was we who lay uncovered and could not return a blow. The log-house was full of smoke, to which we owed our comparative safety. Cries and confusion, the flashes and reports of pistol-shots, and one loud groan rang in my ears.\n" +
            "\u00abOut, lads, out, and fight 'em in the open! Cutlasses!\u00bb cried the captain.\n" +
            "I snatched a cutlass from the pile, and someone, at the same time snatching another, gave me a cut across the knuckles which I hardly felt. I dashed out of the door into the clear sunlight. Someone was close behind, I knew not whom. Right in front, the doctor was pursuing his assailant down the hill, and just as my eyes fell upon him, beat down his guard and sent him sprawling on his back with a great slash across the face.\n" +
            "\u00abRound the house, lads! Round the house!\u00bb cried the captain; and even in the hurly-burly, I perceived a change in his voice.\n" +
            "Mechanically, I obeyed, turned eastwards, and with my cutlass raised, ran round the corner of the house. Next moment I was face to face with Anderson. He roared aloud, and his hanger went up above his head, flashing in the sunlight. I had not time to be afraid, but as the blow still hung impending, leaped in a trice upon one side, and missing my foot in the soft sand, rolled headlong down the slope.\n" +
            "When I had first sallied from the door, the other mutineers had been already swarming up the palisade to make an end of us. One man, in a red night-cap, with his cutlass in his mouth, had even got upon the top and thrown a leg across. Well, so short had been the interval that when I found my feet again all was in the same posture, the fellow with the red night-cap still half-way over, another still just showing his head above the top of the stockade. And yet, in this breath of time, the fight was over and the victory was ours. Gray, following close behind me, had cut down the big boatswain ere he had time to recover from his last blow. Another had been shot at a loophole in the very act of firing into the house and now lay in agony, the pistol still smoking in his hand. A third, as I had seen, the doctor had disposed of at a blow. Of the four who had scaled the palisade, one only remained unaccounted for, and he, having left his cutlass on the field, was now clambering out again with the fear of death upon him.\n" +
            "\u00abFire \u2014 fire from the house!\u00bb cried the doctor. \u00abAnd you, lads, back into cover.\u00bb\n" +
            "But his words were unheeded, no shot was fired, and the last boarder made good his escape and disappeared with the rest into the wood. In three seconds nothing remained of the attacking party but the five who had fallen, four on the inside and one on the outside of the palisade.\n" +
            "The doctor and Gray and I ran full speed for shelter. The survivors would soon be back where they had left their muskets, and at any moment the fire might recommence. The house was by this time somewhat cleared of smoke, and we saw at a glance the price we had paid for victory. Hunter lay beside his loophole, stunned; Joyce by his, shot through the head, never to move again; while right in the centre, the squire was supporting the captain, one as pale as the other.\n" +
            "\u00abThe captain's wounded,\u00bb said Mr. Trelawney.\n" +
            "\u00abHave they run?\u00bb asked Mr. Smollett.\n" +
            "\u00abAll that could, you may be bound,\u00bb returned the doctor; \u00abbut there's five of them will never run again.\u00bb\n" +
            "\u00abFive!\u00bb cried the captain. \u00abCome, that's better. Five against three leaves us four to nine. That's better odds than we had at starting. We were seven to nineteen then, or thought we were, and that's as bad to bear.\"* *The mutineers were soon only eight in number, for the man shot by Mr. Trelawney on board the schooner died that same evening of his wound. But this was, of course, not known till after by the faithful party.\n" +
            "\n";

    /**
     * Takes no arguments and sets no Bundle, so every instance starts identical and only differs
     * by its later player state.
     */
    public static ChapterAudioFragment3 newInstance()
    {
        return new ChapterAudioFragment3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.book, container, false);
        // Without this call the host never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        seekBar = (SeekBar)rootView.findViewById(R.id.seekBar1);
        playButton = (ImageButton)rootView.findViewById(R.id.button1);
        stopButton = (ImageButton)rootView.findViewById(R.id.button3);

        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);
        // The bar is enabled even before any player exists; moving it then lands in the null
        // branch of onProgressChanged, which shows a toast and snaps it back to zero.
        seekBar.setEnabled(true);

        TextView textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(chapterText);

        // show an interstitial ad when the fragment opens
        Appodeal.show(getActivity(), 1);
        Appodeal.isLoaded(1);
        Appodeal.showWithPriceFloor(getActivity(), 1);
        Appodeal.isLoadedWithPriceFloor(1);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Adds this fragment's items from menu_fragment to the host's menu; no selection handler
        // is defined here.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by comparing against the stored
        // button references. The play button cycles through three states keyed on the player: none
        // yet, playing, and paused.
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    // The prepared listener is attached before prepareAsync so the callback cannot
                    // fire unobserved; playback does not start in this branch but in onPrepared
                    // once the stream is ready.
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.prepareAsync();
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                // Pausing does not end the progress thread; its loop keeps polling the same
                // position once a second until playback resumes or the player is cleared.
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                // Resuming repeats onPrepared's steps, including starting another progress thread
                // alongside any that is still looping.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                seekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // The duration test lets a paused player be stopped too, since isPlaying is false
            // while paused.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // The field is already null when the bar is reset, so if progress was above zero,
                // onProgressChanged runs its null branch and shows the "Media is not running"
                // toast.
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called on the thread that ran prepareAsync once the stream is ready; it starts playback
        // and swaps the button icon to pause.
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // Max is the duration in milliseconds, so progress values and seekTo positions share one
        // unit; a ten-minute track gives a max of 600000.
        seekBar.setMax(mp.getDuration());
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                // Progress is already in milliseconds; dragging to 300000 on a 600000 bar seeks to
                // the five-minute mark, halfway through.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            // Any failure while seeking or showing the toast disables the bar for the rest of this
            // view's life; nothing here turns it back on.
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
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void run() {
        // Background progress loop. It reads the total duration once, then every second copies the
        // player's position into the seek bar until the position reaches that total or the loop
        // exits.
        int currentPosition = 0;
        int total;
        try {
            // If the field is already null or the player cannot report its duration, the thread
            // ends at once without touching the bar.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // The loop exits when the field turns null (stop or onDestroy), when the position reaches
        // the duration read at the start, on interruption, or on any exception from the player,
        // for example after it has been released.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }
            // Set from this background thread with fromUser false, so onProgressChanged does not
            // seek and the update does not feed back into playback.
            seekBar.setProgress(currentPosition);
        }
    }
}
