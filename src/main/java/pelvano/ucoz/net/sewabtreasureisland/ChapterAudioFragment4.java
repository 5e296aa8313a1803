/*
 * Shows one chapter's text and streams its audio from a remote address, with a play/pause button,
 * a stop button and a seek bar. onCreateView wires all three controls to this fragment as their
 * listener. The first play press builds a MediaPlayer and prepares it asynchronously; onPrepared
 * starts playback and launches a background thread running run(), which polls the position once a
 * second and moves the seek bar. The mediaPlayer field is shared by the click handler, the seek
 * bar listener, the polling thread and onDestroy, and each treats null as no player. Stop and
 * onDestroy release the player and null it, so the next play press starts over.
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
 * The fragment is its own listener for preparation, button clicks and seek bar changes, and its
 * own Runnable for the thread that keeps the seek bar in step with playback.
 */
public class ChapterAudioFragment4 extends Fragment implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        Runnable {

    private SeekBar playbackSeekBar;
    private ImageButton playButton;
    private ImageButton stopButton;
    /**
     * Null until the first play press and again after stop or destroy; non-null means a player
     * exists, though it may still be preparing.
     */
    private MediaPlayer mediaPlayer;
    final String logTag="myLogs";
    /**
     * Remote stream handed to setDataSource on the first play press; nothing is cached locally, so
     * each new player streams it again.
     */
    final String audioUrl="https://dl.dropboxusercontent.com/s/0c1ckjkl6e5e9ra/chapter24.ogg";
    /**
     * Shown as-is in the TextView; the double newline after the title leaves a blank line before
     * the first paragraph, and every paragraph ends with a single newline.
     */
    private String chapterText ="— 24. The Cruise of the Coracle \n\n" +
            "IT was broad day when I awoke and found myself tossing at the south-west end of Treasure Island. The sun was up but was still hid from me behind the great bulk of the Spy-glass, which on this side descended almost to the sea in formidable cliffs.\n" +
            "Haulbowline Head and Mizzen-mast Hill were at my elbow, the hill bare and dark, the head bound with cliffs forty or fifty feet high and fringed with great masses of fallen rock. I was scarce a quarter of a mile to seaward, and it was my first thought to paddle in and land.\n" +
            "That notion was soon given over. Among the fallen rocks the breakers spouted and bellowed; loud reverberations, heavy sprays flying and falling, succeeded one another from second to second; and I saw myself, if I ventured nearer, dashed to death upon the rough shore or spending my strength in vain to scale the beetling crags.\n" +
            "Nor was that all, for crawling together on flat tables of rock or letting themselves drop into the sea with loud reports I beheld huge slimy monsters — soft snails, as it were, of incredible bigness — two or three score of them together, making the rocks to echo with their barkings. I have understood since that they were sea lions, and entirely harmless. But the look of them, added to the difficulty of the shore and the high running of the surf, was more than enough to disgust me of that landing-place. I felt willing rather to starve at sea than to confront such perils.\n" +
            "In the meantime I had a better chance, as I supposed, before me. North of Haulbowline Head, the land runs in a long way, leaving at low tide a long stretch of yellow sand. To the north of that, again, there comes another cape — Cape of the Woods, as it was marked upon the chart — buried in tall green pines, which descended to the margin of the sea.\n" +
            "I remembered what Silver had said about the current that sets northward along the whole west coast of Treasure Island, and seeing from my position that I was already under its influence, I preferred to leave Haulbowline Head behind me and reserve my strength for an attempt to land upon the kindlier-looking Cape of the Woods.\n" +
            "There was a great, smooth swell upon the sea. The wind blowing steady and gentle from the south, there was no contrariety between that and the current, and the billows rose and fell unbroken.\n" +
            "Had it been otherwise, I must long ago have perished; but as it was, it is surprising how easily and securely my little and light boat could ride. Often, as I still lay at the bottom and kept no more than an eye above the gunwale, I would see a big blue summit heaving close above me; yet the coracle would but bounce a little, dance as if on springs, and subside on the other side into the trough as lightly as a bird.\n" +
            "I began after a little to grow very bold and sat up to try my skill at paddling. But even a small change in the disposition of the weight will produce violent changes in the behaviour of a coracle. And I had hardly moved before the boat, giving up at once her gentle dancing movement, ran straight down a slope of water so steep that it made me giddy, and struck her nose, with a spout of spray, deep into the side of the next wave.\n" +
            "I was drenched and terrified, and fell instantly back into my old position, whereupon the coracle seemed to find her head again and led me as softly as before among the billows. It was plain she was not to be interfered with, and at that rate, since I could in no way influence her course, what hope had I left of reaching land?\n" +
            "I began to be horribly frightened, but I kept my head, for all that. First, moving with all care, I gradually baled out the coracle with my sea-cap; then, getting my eye once more above the gunwale, I set myself to study how it was she managed to slip so quietly through the rollers.\n" +
            "I found each wave, instead of the big, smooth glossy mountain it looks from shore or from a vessel's deck, was for all the world like any range of hills on dry land, full of peaks and smooth places and valleys. The coracle, left to herself, turning from side to side, threaded, so to speak, her way through these lower parts and avoided the steep slopes and higher, toppling summits of the wave.\n" +
            "«Well, now,» thought I to myself, «it is plain I must lie where I am and not disturb the balance; but it is plain also that I can put the paddle over the side and from time to time, in smooth places, give her a shove or two towards land.» No sooner thought upon than done. There I lay on my elbows in the most trying attitude, and every now and again gave a weak stroke or two to turn her head to shore.\n" +
            "It was very tiring and slow work, yet I did visibly gain ground; and as we drew near the Cape of the Woods, though I saw I must infallibly miss that point, I had still made some hundred yards of easting. I was, indeed, close in. I could see the cool green tree-tops swaying together in the breeze, and I felt sure I should make the next promontory without fail.\n" +
            "It was high time, for I now began to be tortured with thirst. The glow of the sun from above, its thousandfold reflection from the waves, the sea-water that fell and dried upon me, caking my very lips with salt, combined to make my throat burn and my brain ache. The sight of the trees so near at hand had almost made me sick with longing, but the current had soon carried me past the point, and as the next reach of sea opened out, I beheld a sight that changed the nature of my thoughts.\n" +
            "Right in front of me, not half a mile away, I beheld the HISPANIOLA under sail. I made sure, of course, that I should be taken; but I was so distressed for want of water that I scarce knew whether to be glad or sorry at the thought, and long before I had come to a conclusion, surprise had taken entire possession of my mind and I could do nothing but stare and wonder.\n" +
            "The HISPANIOLA was under her main-sail and two jibs, and the beautiful white canvas shone in the sun like snow or silver. When I first sighted her, all her sails were drawing; she was lying a course about north-west, and I presumed the men on board were going round the island on their way back to the anchorage.\n" +
            "Presently she began to fetch more and more to the westward, so that I thought they had sighted me and were going about in chase. At last, however, she fell right into the wind's eye, was taken dead aback, and stood there awhile helpless, with her sails shivering.\n" +
            "«Clumsy fellows,» said I; «they must still be drunk as owls.» And I thought how Captain Smollett would have set them skipping.\n" +
            "Meanwhile the schooner gradually fell off and filled again upon another tack, sailed swiftly for a minute or so, and brought up once more dead in the wind's eye. Again and again was this repeated. To and fro, up and down, north, south, east, and west, the HISPANIOLA sailed by swoops and dashes, and at each repetition ended as she had begun, with idly flapping canvas. It became plain to me that nobody was steering. And if so, where were the men? Either they were dead drunk or had deserted her, I thought, and perhaps if I could get on board I might return the vessel to her captain.\n" +
            "The current was bearing coracle and schooner southward at an equal rate. As for the latter's sailing, it was so wild and intermittent, and she hung each time so long in irons, that she certainly gained nothing, if she did not even lose. If only I dared to sit up and paddle, I made sure that I could overhaul her. The scheme had an air of adventure that inspired me, and the thought of the water breaker beside the fore companion doubled my growing courage.\n" +
            "Up I got, was welcomed almost instantly by another cloud of spray, but this time stuck to my purpose and set myself, with all my strength and caution, to paddle after the unsteered HISPANIOLA. Once I shipped a sea so heavy that I had to stop and bail, with my heart fluttering like a bird, but gradually I got into the way of the thing and guided my coracle among the waves, with only now and then a blow upon her bows and a dash of foam in my face.\n" +
            "I was now gaining rapidly on the schooner; I could see the brass glisten on the tiller as it banged about, and still no soul appeared upon her decks. I could not choose but suppose she was deserted. If not, the men were lying drunk below, where I might batten them down, perhaps, and do what I chose with the ship.\n" +
            "For some time she had been doing the worst thing possible for me — standing still. She headed nearly due south, yawing, of course, all the time. Each time she fell off, her sails partly filled, and these brought her in a moment right to the wind again. I have said this was the worst thing possible for me, for helpless as she looked in this situation, with the canvas cracking like cannon and the blocks trundling and banging on the deck, she still continued to run away from me, not only with the speed of the current, but by the whole amount of her leeway, which was naturally great.\n" +
            "But now, at last, I had my chance. The breeze fell for some seconds, very low, and the current gradually turning her, the HISPANIOLA revolved slowly round her centre and at last presented me her stern, with the cabin window still gaping open and the lamp over the table still burning on into the day. The main-sail hung drooped like a banner. She was stock-still but for the current.\n" +
            "For the last little while I had even lost, but now redoubling my efforts, I began once more to overhaul the chase.\n" +
            "I was not a hundred yards from her when the wind came again in a clap; she filled on the port tack and was off again, stooping and skimming like a swallow. My first impulse was one of despair, but my second was towards joy. Round she came, till she was broadside on to me — round still till she had covered a half and then two thirds and then three quarters of the distance that separated us. I could see the waves boiling white under her forefoot. Immensely tall she looked to me from my low station in the coracle.\n" +
            "And then, of a sudden, I began to comprehend. I had scarce time to think — scarce time to act and save myself. I was on the summit of one swell when the schooner came stooping over the next. The bowsprit was over my head. I sprang to my feet and leaped, stamping the coracle under water. With one hand I caught the jib-boom, while my foot was lodged between the stay and the brace; and as I still clung there panting, a dull blow told me that the schooner had charged down upon and struck the coracle and that I was left without retreat on the HISPANIOLA.\n";

    /**
     * Takes no arguments and sets no Bundle, so every instance starts in the same state.
     */
    public static ChapterAudioFragment4 newInstance() {
        return new ChapterAudioFragment4();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.book, container, false);
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        playbackSeekBar = (SeekBar)view.findViewById(R.id.seekBar1);
        playButton = (ImageButton)view.findViewById(R.id.button1);
        stopButton = (ImageButton)view.findViewById(R.id.button3);

        // All three controls report to this fragment, so onClick must tell the buttons apart by
        // comparing the view it receives.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        playbackSeekBar.setOnSeekBarChangeListener(this);
        // The bar is usable before any player exists; onProgressChanged handles that case by
        // showing a toast and snapping the bar back to 0.
        playbackSeekBar.setEnabled(true);

        TextView text=(TextView) view.findViewById(R.id.text);
        text.setText(chapterText);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        // The play button is a three-way toggle: create and prepare a player when there is none,
        // pause when playing, resume when paused.
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    // prepareAsync returns at once, so playback, the pause icon and the seek bar
                    // maximum are all set later in onPrepared rather than here.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.prepareAsync();
                    playbackSeekBar.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                // While paused, the polling thread keeps looping because the position stays below
                // the total, so the bar simply stops moving.
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                // Resuming sets the maximum again and starts a fresh polling thread, because a
                // thread started earlier may already have exited.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                playbackSeekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // The duration check lets a paused, prepared player be stopped as well as a playing
            // one.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                // Once the field is null, the polling thread ends at its next null check, or when
                // its call on the released player throws into its catch.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // Resetting to 0 with the player already null makes onProgressChanged take its
                // null branch.
                playbackSeekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once asynchronous preparation completes. Duration is in milliseconds, so the seek
        // bar works in milliseconds too; a 20-minute track gives a maximum of 1,200,000.
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        playbackSeekBar.setMax(mp.getDuration());
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            // Three cases. With no player, the user gets a toast and the bar returns to 0. With a
            // paused player, the change is ignored, so dragging while paused does not move
            // playback. With a playing player, only user changes seek.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            bar.setEnabled(false);
        }
    }

    /**
     * Both tracking callbacks are required by the listener interface; seeking is done in
     * onProgressChanged instead.
     */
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
        // Starts at 0 so the loop runs at least once. For a 180,000 ms track it wakes every
        // second, reads the position and moves the bar, and ends when the position reaches 180,000
        // or the field turns null.
        int currentPosition = 0;
        int total;
        try {
            // getDuration can throw if the player was released between the thread's creation and
            // this point; the thread then simply ends.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // Sleeping before the read means the first bar update comes one second after
                // playback starts.
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                // Both an interrupt and any failure reading the position, such as on a released
                // player, end the thread quietly.
                return;
            } catch (Exception e) {
                return;
            }
            // Called from the background thread; it fires onProgressChanged with fromUser false,
            // which does not seek.
            playbackSeekBar.setProgress(currentPosition);
        }
    }
}
