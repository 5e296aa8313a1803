/*
 * Shows the text of one book chapter and streams its audio narration, with a play/pause button, a
 * stop button and a seek bar. A tap on play creates the MediaPlayer if none exists and prepares it
 * in the background. When preparation finishes, onPrepared starts playback and launches a
 * background thread, the fragment's own run(), which reads the position once a second and moves
 * the seek bar. The mediaPlayer field is shared by the click handler, the prepared callback, the
 * seek bar listener, the polling thread and onDestroy. Stop and onDestroy release the player and
 * set the field to null, which ends the polling loop and makes the next play tap build a new
 * player.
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
 * Acts as the listener for preparation, clicks and seek bar changes, and as the Runnable for the
 * polling thread, so all of these share the same player and view fields.
 */
public class ChapterFragment5 extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable{

    /**
     * Tag for the debug lines written while the stream is being set up in onClick.
     */
    final String logTag = "myLogs";
    /**
     * Address handed to setDataSource on the first play tap, so the audio is fetched over the
     * network rather than bundled.
     */
    final String audioUrl = "https://media.example/chapter9.ogg";
	
	/**
	 * Null means there is no player. It is created on the first play tap and released and nulled
	 * again by stop or onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Assigned in onCreateView, so it is null until the view exists. The polling thread also
	 * writes progress to it.
	 */
	private SeekBar seekBar;
    private ImageButton playButton, stopButton;

    /**
     * Chapter body put into the layout's text view; dialogue uses « » quotes and paragraphs are
     * split by newlines.
     */
    private String chapterText = "— 9. Powder and Arms \n" +
            "\n" +
            "THE HISPANIOLA lay some way out, and we went under the figureheads and round the sterns of many other ships, and their cables sometimes grated underneath our keel, and sometimes swung above us. At last, however, we got alongside, and were met and saluted as we stepped aboard by the mate, Mr. Arrow, a brown old sailor with earrings in his ears and a squint. He and the squire were very thick and friendly, but I soon observed that things were not the same between Mr. Trelawney and the captain.\n" +
            "This last was a sharp-looking man who seemed angry with everything on board and was soon to tell us why, for we had hardly got down into the cabin when a sailor followed us.\n" +
            "«Captain Smollett, sir, axing to speak with you,» said he.\n" +
            "«I am always at the captain's orders. Show him in,» said the squire.\n" +
            "The captain, who was close behind his messenger, entered at once and shut the door behind him.\n" +
            "«Well, Captain Smollett, what have you to say? All well, I hope; all shipshape and seaworthy?»\n" +
            "«Well, sir,» said the captain, «better speak plain, I believe, even at the risk of offence. I don't like this cruise; I don't like the men; and I don't like my officer. That's short and sweet.»\n" +
            "«Perhaps, sir, you don't like the ship?» inquired the squire, very angry, as I could see.\n" +
            "«I can't speak as to that, sir, not having seen her tried,» said the captain. «She seems a clever craft; more I can't say.»\n" +
            "«Possibly, sir, you may not like your employer, either?» says the squire.\n" +
            "But here Dr. Livesey cut in.\n" +
            "«Stay a bit,» said he, «stay a bit. No use of such questions as that but to produce ill feeling. The captain has said too much or he has said too little, and I'm bound to say that I require an explanation of his words. You don't, you say, like this cruise. Now, why?»\n" +
            "«I was engaged, sir, on what we call sealed orders, to sail this ship for that gentleman where he should bid me,» said the captain. «So far so good. But now I find that every man before the mast knows more than I do. I don't call that fair, now, do you?»\n" +
            "«No,» said Dr. Livesey, «I don't.»\n" +
            "«Next,» said the captain, «I learn we are going after treasure — hear it from my own hands, mind you. Now, treasure is ticklish work; I don't like treasure voyages on any account, and I don't like them, above all, when they are secret and when (begging your pardon, Mr. Trelawney) the secret has been told to the parrot.»\n" +
            "«Silver's parrot?» asked the squire.\n" +
            "«It's a way of speaking,» said the captain. «Blabbed, I mean. It's my belief neither of you gentlemen know what you are about, but I'll tell you my way of it — life or death, and a close run.»\n" +
            "«That is all clear, and, I dare say, true enough,» replied Dr. Livesey. «We take the risk, but we are not so ignorant as you believe us. Next, you say you don't like the crew. Are they not good seamen?»\n" +
            "«I don't like them, sir,» returned Captain Smollett. «And I think I should have had the choosing of my own hands, if you go to that.»\n" +
            "«Perhaps you should,» replied the doctor. «My friend should, perhaps, have taken you along with him; but the slight, if there be one, was unintentional. And you don't like Mr. Arrow?»\n" +
            "«I don't, sir. I believe he's a good seaman, but he's too free with the crew to be a good officer. A mate should keep himself to himself — shouldn't drink with the men before the mast!»\n" +
            "«Do you mean he drinks?» cried the squire.\n" +
            "«No, sir,» replied the captain, «only that he's too familiar.»\n" +
            "«Well, now, and the short and long of it, captain?» asked the doctor. «Tell us what you want.»\n" +
            "«Well, gentlemen, are you determined to go on this cruise?»\n" +
            "«Like iron,» answered the squire.\n" +
            "«Very good,» said the captain. «Then, as you've heard me very patiently, saying things that I could not prove, hear me a few words more. They are putting the powder and the arms in the fore hold. Now, you have a good place under the cabin; why not put them there? — first point. Then, you are bringing four of your own people with you, and they tell me some of them are to be berthed forward. Why not give them the berths here beside the cabin? — second point.»\n" +
            "«Any more?» asked Mr. Trelawney.\n" +
            "«One more,» said the captain. «There's been too much blabbing already.»\n" +
            "«Far too much,» agreed the doctor.\n" +
            "«I'll tell you what I've heard myself,» continued Captain Smollett: «that you have a map of an island, that there's crosses on the map to show where treasure is, and that the island lies — « And then he named the latitude and longitude exactly.\n" +
            "«I never told that,» cried the squire, «to a soul!»\n" +
            "«The hands know it, sir,» returned the captain.\n" +
            "«Livesey, that must have been you or Hawkins,» cried the squire.\n" +
            "«It doesn't much matter who it was,» replied the doctor. And I could see that neither he nor the captain paid much regard to Mr. Trelawney's protestations. Neither did I, to be sure, he was so loose a talker; yet in this case I believe he was really right and that nobody had told the situation of the island.\n" +
            "«Well, gentlemen,» continued the captain, «I don't know who has this map; but I make it a point, it shall be kept secret even from me and Mr. Arrow. Otherwise I would ask you to let me resign.»\n" +
            "«I see,» said the doctor. «You wish us to keep this matter dark and to make a garrison of the stern part of the ship, manned with my friend's own people, and provided with all the arms and powder on board. In other words, you fear a mutiny.»\n" +
            "«Sir,» said Captain Smollett, «with no intention to take offence, I deny your right to put words into my mouth. No captain, sir, would be justified in going to sea at all if he had ground enough to say that. As for Mr. Arrow, I believe him thoroughly honest; some of the men are the same; all may be for what I know. But I am responsible for the ship's safety and the life of every man Jack aboard of her. I see things going, as I think, not quite right. And I ask you to take certain precautions or let me resign my berth. And that's all.»\n" +
            "«Captain Smollett,» began the doctor with a smile, «did ever you hear the fable of the mountain and the mouse? You'll excuse me, I dare say, but you remind me of that fable. When you came in here, I'll stake my wig, you meant more than this.»\n" +
            "«Doctor,» said the captain, «you are smart. When I came in here I meant to get discharged. I had no thought that Mr. Trelawney would hear a word.»\n" +
            "«No more I would,» cried the squire. «Had Livesey not been here I should have seen you to the deuce. As it is, I have heard you. I will do as you desire, but I think the worse of you.»\n" +
            "«That's as you please, sir,» said the captain. «You'll find I do my duty.»\n" +
            "And with that he took his leave.\n" +
            "«Trelawney,» said the doctor, «contrary to all my notions, I believed you have managed to get two honest men on board with you — that man and John Silver.»\n" +
            "«Silver, if you like,» cried the squire; «but as for that intolerable humbug, I declare I think his conduct unmanly, unsailorly, and downright un-English.»\n" +
            "«Well,» says the doctor, «we shall see.»\n" +
            "When we came on deck, the men had begun already to take out the arms and powder, yo-ho-ing at their work, while the captain and Mr. Arrow stood by superintending.\n" +
            "The new arrangement was quite to my liking. The whole schooner had been overhauled; six berths had been made astern out of what had been the after-part of the main hold; and this set of cabins was only joined to the galley and forecastle by a sparred passage on the port side. It had been originally meant that the captain, Mr. Arrow, Hunter, Joyce, the doctor, and the squire were to occupy these six berths. Now Redruth and I were to get two of them and Mr. Arrow and the captain were to sleep on deck in the companion, which had been enlarged on each side till you might almost have called it a round-house. Very low it was still, of course; but there was room to swing two hammocks, and even the mate seemed pleased with the arrangement. Even he, perhaps, had been doubtful as to the crew, but that is only guess, for as you shall hear, we had not long the benefit of his opinion.\n" +
            "We were all hard at work, changing the powder and the berths, when the last man or two, and Long John along with them, came off in a shore-boat.\n" +
            "The cook came up the side like a monkey for cleverness, and as soon as he saw what was doing, «So ho, mates!» says he. «What's this?»\n" +
            "«We're a-changing of the powder, Jack,» answers one.\n" +
            "«Why, by the powers,» cried Long John, «if we do, we'll miss the morning tide!»\n" +
            "«My orders!» said the captain shortly. «You may go below, my man. Hands will want supper.»\n" +
            "«Aye, aye, sir,» answered the cook, and touching his forelock, he disappeared at once in the direction of his galley.\n" +
            "«That's a good man, captain,» said the doctor.\n" +
            "«Very likely, sir,» replied Captain Smollett. «Easy with that, men — easy,» he ran on, to the fellows who were shifting the powder; and then suddenly observing me examining the swivel we carried amidships, a long brass nine, «Here you, ship's boy,» he cried, «out o' that! Off with you to the cook and get some work.»\n" +
            "And then as I was hurrying off I heard him say, quite loudly, to the doctor, «I'll have no favourites on my ship.»\n" +
            "I assure you I was quite of the squire's way of thinking, and hated the captain deeply.\n";

	/**
	 * Takes no arguments, so every instance starts with the same text and audio address.
	 */
	public static ChapterFragment5 newInstance(){
		return new ChapterFragment5();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.book, container, false);
        // Needed so the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        playButton = (ImageButton) view.findViewById(R.id.button1);
        stopButton = (ImageButton) view.findViewById(R.id.button3);

        // Play and stop share one onClick, which tells them apart by comparing the clicked view.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The bar is enabled before any audio exists. Moving it then reaches onProgressChanged
        // with a null player, which resets it to zero.
        seekBar.setEnabled(true);

        ((TextView) view.findViewById(R.id.text)).setText(chapterText);

        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the fragment's own menu items to the host's options menu.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

	@Override
	public void onClick(View v) {
		// Play works as a toggle with three cases: no player yet, so build and prepare one;
		// playing, so pause; otherwise resume.
		if (v.equals(playButton)) {
			if (mediaPlayer == null) {
				try {
					Log.d(logTag, "start HTTP");
					mediaPlayer = new MediaPlayer();
					// setDataSource can throw IOException, which is handled by the catch below.
					mediaPlayer.setDataSource(audioUrl);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					Log.d(logTag, "prepareAsync");
					mediaPlayer.setOnPreparedListener(this);
					// Returns at once. Playback starts later in onPrepared, so the UI thread is
					// not blocked while the stream loads.
					mediaPlayer.prepareAsync();
					seekBar.setEnabled(true);
				} catch (IOException e) {
					e.printStackTrace();
					// Frees the half-built player and clears the field, so the next play tap
					// starts over from scratch.
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				// The button's image always shows the action the next tap will perform, so a
				// paused player shows the play icon.
				playButton.setBackgroundResource(R.drawable.play);
			} else {
				// Resumes a player that exists but is not playing, such as one that was paused.
				mediaPlayer.start();
				playButton.setBackgroundResource(R.drawable.pause);
				// Duration and positions are both in milliseconds, so progress values line up with
				// seekTo and getCurrentPosition. For example, a 3-minute file gives a max of
				// 180000.
				seekBar.setMax(mediaPlayer.getDuration());
				// Starts a new polling thread on each resume.
				new Thread(this).start();
			}
		}
		if (v.equals(stopButton)) {
			// Stops when audio is playing, or when a positive duration shows the player has been
			// prepared but is paused.
			if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
				mediaPlayer.stop();
				mediaPlayer.release();
				// Nulling the field ends any running polling loop and makes the next play tap
				// create a fresh player.
				mediaPlayer = null;
				// Runs after the field is nulled. If the progress actually changes,
				// onProgressChanged sees no player, shows its toast and keeps the bar at zero.
				seekBar.setProgress(0);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Called once the asynchronous preparation from onClick has finished, so start can begin
		// at once.
		mp.start();
		playButton.setBackgroundResource(R.drawable.pause);
		// Must be set before the polling thread begins writing positions, or they would be clipped
		// to the old maximum.
		seekBar.setMax(mp.getDuration());
		new Thread(this).start();
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		try {
			// Handles three cases: no player, so warn and reset; a player that is paused or still
			// preparing, so ignore the move; a playing player moved by the user, so seek.
			if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
				if (mediaPlayer == null) {
					// Shown whenever the bar's progress changes while no player exists, whether
					// the change came from the user or from code.
					Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
							Toast.LENGTH_SHORT).show();
					bar.setProgress(0);
				}
			} else if (fromUser) {
				// Only moves made by the user seek the player. Updates from the polling thread
				// pass fromUser as false, so they do not seek back to the position just read.
				mediaPlayer.seekTo(progress);
			}
		} catch (Exception e) {
			// Any failure while seeking is logged and the bar is disabled. Nothing here enables it
			// again.
			Log.e("seek bar", "" + e);
			bar.setEnabled(false);
		}
	}

	/**
	 * Required by the listener interface; nothing happens when dragging starts.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	/**
	 * Required by the listener interface; seeking is done in onProgressChanged, not here.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player when the fragment goes away, and nulling the field also ends the
		// polling loop.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void run() {
		// Starts at zero so the loop condition holds on the first pass whenever the duration is
		// positive.
		int currentPosition = 0;
		int total;
		try {
			// Duration is read once. If reading it throws, the thread ends before polling starts.
			total = mediaPlayer.getDuration();
		} catch (Exception e) {
			return;
		}
		// Keeps polling until the field is nulled or the position reaches the duration. For
		// example, with a duration of 180000 the loop ends once a read returns 180000 or more, or
		// stop clears the field. While paused, it keeps polling and writing the same position.
		while (mediaPlayer != null && currentPosition < total) {
			try {
				// Sleeps first and reads afterwards, so the bar moves at most once a second, in
				// steps of about 1000 ms.
				Thread.sleep(1000);
				currentPosition = mediaPlayer.getCurrentPosition();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				// Any failure reading the position, such as after the player is released, ends the
				// thread quietly.
				return;
			}
			// Writes the latest position to the bar. This call comes from the polling thread, and
			// its fromUser value is false.
			seekBar.setProgress(currentPosition);
		}
	}
}
