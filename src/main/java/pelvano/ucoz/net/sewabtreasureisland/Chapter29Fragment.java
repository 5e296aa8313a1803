/*
 * Shows the text of one book chapter and plays its narration, which is streamed from a remote
 * address, using a play/pause button, a stop button and a seek bar. All audio state lives in the
 * single mediaPlayer field. The first play click creates the player and starts asynchronous
 * preparation. onPrepared then starts playback and launches a background thread (run) that copies
 * the playback position into the seek bar once a second. Later play clicks toggle pause and
 * resume, and stop or onDestroy release the player and set the field back to null. Seek bar values
 * are milliseconds of audio, so dragging the bar seeks the player while it is playing.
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
 * Acts as its own listener for clicks, seek bar changes and player preparation, and as the
 * Runnable for the progress thread, so every callback works on the same fields below.
 */
public class Chapter29Fragment extends Fragment implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * Its maximum is set to the audio duration, so every progress value is a playback position in
     * milliseconds.
     */
    private SeekBar seekBar;
    private ImageButton playButton;
    private ImageButton stopButton;
    /**
     * Null means no player exists. It is created on the first play click and cleared again by
     * stop, by a failed setDataSource or by onDestroy, and every method checks it before using the
     * player.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Tag for the debug messages logged when streaming begins.
     */
    final String logTag = "myLogs";
    /**
     * The audio is read over the network rather than from the app, so each new player created in
     * onClick needs a connection to start.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/2hw8y252u4ynjv1/chapter29.ogg";
    /**
     * Text shown in the text view. The heading is followed by a blank line and each paragraph ends
     * with a newline.
     */
    private String chapterText =
            "— 29. The Black Spot Again \n\nTHE council of buccaneers had lasted some time, when one of them re-entered the house, and with a repetition of the same salute, which had in my eyes an ironical air, begged for a moment's loan of the torch. Silver briefly agreed, and this emissary retired again, leaving us together in the dark.\n"

            + "«There's a breeze coming, Jim,» said Silver, who had by this time adopted quite a friendly and familiar tone. I turned to the loophole nearest me and looked out. The embers of the great fire had so far burned themselves out and now glowed so low and duskily that I understood why these conspirators desired a torch. About half-way down the slope to the stockade, they were collected in a group; one held the light, another was on his knees in their midst, and I saw the blade of an open knife shine in his hand with varying colours in the moon and torchlight. The rest were all somewhat stooping, as though watching the manoeuvres of this last. I could just make out that he had a book as well as a knife in his hand, and was still wondering how anything so incongruous had come in their possession when the kneeling figure rose once more to his feet and the whole party began to move together towards the house.\n"

            + "«Here they come,» said I; and I returned to my former position, for it seemed beneath my dignity that they should find me watching them.\n"

            + "«Well, let 'em come, lad — let 'em come,» said Silver cheerily. «I've still a shot in my locker.»\n"

            + "The door opened, and the five men, standing huddled together just inside, pushed one of their number forward. In any other circumstances it would have been comical to see his slow advance, hesitating as he set down each foot, but holding his closed right hand in front of him.\n"

            + "«Step up, lad,» cried Silver. «I won't eat you. Hand it over, lubber. I know the rules, I do; I won't hurt a depytation.»\n"

            + "Thus encouraged, the buccaneer stepped forth more briskly, and having passed something to Silver, from hand to hand, slipped yet more smartly back again to his companions.\n"

            + "The sea-cook looked at what had been given him.\n"

            + "«The black spot! I thought so,» he observed. «Where might you have got the paper? Why, hillo! Look here, now; this ain't lucky! You've gone and cut this out of a Bible. What fool's cut a Bible?»\n"

            + "«Ah, there!» said Morgan. «There! Wot did I say? No good'll come o' that, I said.»\n"

            + "«Well, you've about fixed it now, among you,» continued Silver. «You'll all swing now, I reckon. What soft-headed lubber had a Bible?»\n"

            + "«It was Dick,» said one.\n"

            + "«Dick, was it? Then Dick can get to prayers,» said Silver. «He's seen his slice of luck, has Dick, and you may lay to that.»\n"

            + "But here the long man with the yellow eyes struck in. «Belay that talk, John Silver,» he said. «This crew has tipped you the black spot in full council, as in dooty bound; just you turn it over, as in dooty bound, and see what's wrote there. Then you can talk.»\n"

            + "«Thanky, George,» replied the sea-cook. «You always was brisk for business, and has the rules by heart, George, as I'm pleased to see. Well, what is it, anyway? Ah! 'Deposed' — that's it, is it? Very pretty wrote, to be sure; like print, I swear. Your hand o' write, George? Why, you was gettin' quite a leadin' man in this here crew. You'll be cap'n next, I shouldn't wonder. Just oblige me with that torch again, will you? This pipe don't draw.»\n"

            + "«Come, now,» said George, «you don't fool this crew no more. You're a funny man, by your account; but you're over now, and you'll maybe step down off that barrel and help vote.»\n"

            + "«I thought you said you knowed the rules,» returned Silver contemptuously. «Leastways, if you don't, I do; and I wait here — and I'm still your cap'n, mind — till you outs with your grievances and I reply; in the meantime, your black spot ain't worth a biscuit. After that, we'll see.»\n"

            + "«Oh,» replied George, «you don't be under no kind of apprehension; WE'RE all square, we are. First, you've made a hash of this cruise — you'll be a bold man to say no to that. Second, you let the enemy out o' this here trap for nothing. Why did they want out? I dunno, but it's pretty plain they wanted it. Third, you wouldn't let us go at them upon the march. Oh, we see through you, John Silver; you want to play booty, that's what's wrong with you. And then, fourth, there's this here boy.»\n"

            + "«Is that all?» asked Silver quietly.\n"

            + "«Enough, too,» retorted George. «We'll all swing and sun-dry for your bungling.»\n"

            + "«Well now, look here, I'll answer these four p'ints; one after another I'll answer 'em. I made a hash o' this cruise, did I? Well now, you all know what I wanted, and you all know if that had been done that we'd 'a been aboard the HISPANIOLA this night as ever was, every man of us alive, and fit, and full of good plum-duff, and the treasure in the hold of her, by thunder! Well, who crossed me? Who forced my hand, as was the lawful cap'n? Who tipped me the black spot the day we landed and began this dance? Ah, it's a fine dance — I'm with you there — and looks mighty like a hornpipe in a rope's end at Execution Dock by London town, it does. But who done it? Why, it was Anderson, and Hands, and you, George Merry! And you're the last above board of that same meddling crew; and you have the Davy Jones's insolence to up and stand for cap'n over me — you, that sank the lot of us! By the powers! But this tops the stiffest yarn to nothing.»\n"

            + "Silver paused, and I could see by the faces of George and his late comrades that these words had not been said in vain.\n"

            + "«That's for number one,» cried the accused, wiping the sweat from his brow, for he had been talking with a vehemence that shook the house. «Why, I give you my word, I'm sick to speak to you. You've neither sense nor memory, and I leave it to fancy where your mothers was that let you come to sea. Sea! Gentlemen o'fortune! I reckon tailors is your trade.»\n"

            + "«Go on, John,» said Morgan. «Speak up to the others.»\n"

            + "«Ah, the others!» returned John. «They're a nice lot, ain't they? You say this cruise is bungled. Ah! By gum, if you could understand how bad it's bungled, you would see! We're that near the gibbet that my neck's stiff with thinking on it. You've seen 'em, maybe, hanged in chains, birds about 'em, seamen p'inting 'em out as they go down with the tide. 'Who's that?' says one. 'That! Why, that's John Silver. I knowed him well,' says another. And you can hear the chains a-jangle as you go about and reach for the other buoy. Now, that's about where we are, every mother's son of us, thanks to him, and Hands, and Anderson, and other ruination fools of you. And if you want to know about number four, and that boy, why, shiver my timbers, isn't he a hostage? Are we a-going to waste a hostage? No, not us; he might be our last chance, and I shouldn't wonder. Kill that boy? Not me, mates! And number three? Ah, well, there's a deal to say to number three. Maybe you don't count it nothing to have a real college doctor to see you every day — you, John, with your head broke — or you, George Merry, that had the ague shakes upon you not six hours agone, and has your eyes the colour of lemon peel to this same moment on the clock? And maybe, perhaps, you didn't know there was a consort coming either? But there is, and not so long till then; and we'll see who'll be glad to have a hostage when it comes to that. And as for number two, and why I made a bargain — well, you came crawling on your knees to me to make it — on your knees you came, you was that downhearted — and you'd have starved too if I hadn't — but that's a trifle! You look there\n"

            + "— that's why!»\n"

            + "And he cast down upon the floor a paper that I instantly recognized — none other than the chart on yellow paper, with the three red crosses, that I had found in the oilcloth at the bottom of the captain's chest. Why the doctor had given it to him was more than I could fancy.\n"

            + "But if it were inexplicable to me, the appearance of the chart was incredible to the surviving mutineers. They leaped upon it like cats upon a mouse. It went from hand to hand, one tearing it from another; and by the oaths and the cries and the childish laughter with which they accompanied their examination, you would have thought, not only they were fingering the very gold, but were at sea with it, besides, in safety.\n"

            + "«Yes,» said one, «that's Flint, sure enough. J. F., and a score below, with a clove hitch to it; so he done ever.»\n"

            + "«Mighty pretty,» said George. «But how are we to get away with it, and us no ship.»\n"

            + "Silver suddenly sprang up, and supporting himself with a hand against the wall: «Now I give you warning, George,» he cried. «One more word of your sauce, and I'll call you down and fight you. How? Why, how do I know? You had ought to tell me that — you and the rest, that lost me my schooner, with your interference, burn you! But not you, you can't; you hain't got the invention of a cockroach. But civil you can speak, and shall, George Merry, you may lay to that.»\n"

            + "«That's fair enow,» said the old man Morgan.\n"

            + "«Fair! I reckon so,» said the sea-cook. «You lost the ship; I found the treasure. Who's the better man at that? And now I resign, by thunder! Elect whom you please to be your cap'n now; I'm done with it.»\n"

            + "«Silver!» they cried. «Barbecue forever! Barbecue for cap'n!»\n"

            + "«So that's the toon, is it?» cried the cook. «George, I reckon you'll have to wait another turn, friend; and lucky for you as I'm not a revengeful man. But that was never my way. And now, shipmates, this black spot? 'Tain't much good now, is it? Dick's crossed his luck and spoiled his Bible, and that's about all.»\n"

            + "«It'll do to kiss the book on still, won't it?» growled Dick, who was evidently uneasy at the curse he had brought upon himself.\n"

            + "«A Bible with a bit cut out!» returned Silver derisively. «Not it. It don't bind no more'n a ballad-book.»\n"

            + "«Don't it, though?» cried Dick with a sort of joy.\n"

            + "«Well, I reckon that's worth having too.»\n"

            + "«Here, Jim — here's a cur'osity for you,» said Silver, and he tossed me the paper.\n"

            + "It was around about the size of a crown piece. One side was blank, for it had been the last leaf; the other contained a verse or two of Revelation\n"

            + "— these words among the rest, which struck sharply home upon my mind: «Without are dogs and murderers.» The printed side had been blackened with wood ash, which already began to come off and soil my fingers; on the blank side had been written with the same material the one word «Depposed.» I have that curiosity beside me at this moment, but not a trace of writing now remains beyond a single scratch, such as a man might make with his thumb-nail.\n"

            + "That was the end of the night's business. Soon after, with a drink all round, we lay down to sleep, and the outside of Silver's vengeance was to put George Merry up for sentinel and threaten him with death if he should prove unfaithful.\n"

            + "It was long ere I could close an eye, and heaven knows I had matter enough for thought in the man whom I had slain that afternoon, in my own most perilous position, and above all, in the remarkable game that I saw Silver now engaged upon — keeping the mutineers together with one hand and grasping with the other after every means, possible and impossible, to make his peace and save his miserable life. He himself slept peacefully and snored aloud, yet my heart was sore for him, wicked as he was, to think on the dark perils that environed and the shameful gibbet that awaited him.\n";

    /**
     * Takes no arguments and sets none, because all of the content is fixed in fields.
     */
    public static Chapter29Fragment newInstance() {
        return new Chapter29Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.book, container, false);
        // Without this flag onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);

        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);
        playButton = (ImageButton) rootView.findViewById(R.id.button1);
        stopButton = (ImageButton) rootView.findViewById(R.id.button3);

        // Both buttons share this fragment as listener, and onClick tells them apart by comparing
        // the clicked view with these fields.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);
        // The bar is usable before any audio exists, so touching it early reaches
        // onProgressChanged, which shows a message and resets the bar to zero.
        seekBar.setEnabled(true);

        TextView textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(chapterText);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu resource into the menu supplied by the host.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    @Override
    public void onClick(View v) {
        // The play button has three states, chosen by the player field: null creates and prepares
        // a new player, playing pauses it, and anything else calls start on it to resume.
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    // setDataSource has to come before prepareAsync. That call returns at once and
                    // playback begins later in onPrepared, so the screen is not blocked while the
                    // stream buffers.
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.prepareAsync();
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The icon shows what the next click will do: play while paused, pause while
                // playing.
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                // Resuming sets the maximum again and starts another progress thread to keep the
                // bar moving.
                seekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // Tears down only a player that is playing or reports a positive duration; in any
            // other state the click does nothing. After release the field is null, so the next
            // play click streams from the beginning and the bar shows zero.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once the asynchronous preparation started in onClick completes.
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // The duration is in milliseconds. For a 180000 ms track the bar spans 0 to 180000, and a
        // progress of 90000 means the halfway point.
        seekBar.setMax(mp.getDuration());
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            // With no player, the touch is rejected with a short message and the bar snaps back to
            // zero. With a paused player nothing happens, so the bar moves but the audio position
            // does not.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                // Progress is already in milliseconds, so it is passed to seekTo unchanged.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            bar.setEnabled(false);
        }
    }

    /**
     * Only progress changes are acted on, so the start and end of a touch need no handling.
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
        // Releasing here stops the audio and frees the player when the fragment is destroyed, so
        // streaming does not go on after the screen is gone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void run() {
        // Starting at zero makes the loop run at least once whenever the duration is positive.
        int currentPosition = 0;
        int total;
        // Reading the duration fails when the field is null or the player is in a state that
        // cannot report it. The thread then ends without touching the bar.
        try {
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // Polls until the field is cleared or the position reaches the duration read at the start.
        // For a 180000 ms track that is about 180 updates of playback; while paused, the position
        // stays the same and the loop keeps going.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // The sleep comes before the read, so the first update shows a position about one
                // second in.
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                return;
            }
            // Uses the same millisecond units as the maximum set in onPrepared or onClick.
            seekBar.setProgress(currentPosition);
        }
    }
}
