/*
 * Shows the text of chapter 12 and streams an audio reading of it, with play/pause, stop and a
 * seek bar. onCreateView inflates the layout, makes this fragment the listener for both buttons
 * and the seek bar, and fills the text view from chapterText. The first play tap builds a
 * MediaPlayer and prepares it asynchronously. onPrepared then starts playback, sizes the seek bar
 * to the track length and starts run() on a new thread, which copies the playback position to the
 * bar once a second. Stop and onDestroy release the player and set the field back to null, and
 * every handler treats null as "no audio loaded".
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
 * One object serves as the prepared listener, the click listener, the seek bar listener and the
 * body of the progress thread, so all of these callbacks share the same mediaPlayer field.
 */
public class ChapterFragment7 extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
	private SeekBar seekBar;
	private ImageButton playButton;
	private ImageButton stopButton;
	/**
	 * Null until the first play tap and again after stop or onDestroy; onClick, onProgressChanged,
	 * onDestroy and run() test it for null before using it.
	 */
	private MediaPlayer mediaPlayer;
	
	/**
	 * Tag for the debug log lines written while the player is being set up in onClick.
	 */
	final String LOG_TAG = "myLogs";
	/**
	 * Remote address given to setDataSource, so playback is streamed over HTTP and needs a network
	 * connection.
	 */
	final String audioUrl = "https://dl.dropboxusercontent.com/s/nwywxejsbfbbjwl/chapter12.ogg";

	/**
	 * Takes no arguments, so the new fragment carries no saved state or bundle.
	 */
	public static ChapterFragment7 newInstance() {
		return new ChapterFragment7();
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; it has
	 * nothing to set up.
	 */
	public ChapterFragment7() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.book, container, false);
		// Without this call, onCreateOptionsMenu below would not be called for this fragment.
		setHasOptionsMenu(true);
		
		seekBar = (SeekBar)rootView.findViewById(R.id.seekBar1);
		playButton = (ImageButton)rootView.findViewById(R.id.button1);
		stopButton = (ImageButton)rootView.findViewById(R.id.button3);
		
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		
		seekBar.setOnSeekBarChangeListener(this);
		// The bar is usable even before any audio is loaded; onProgressChanged answers a touch in
		// that state with a toast and a reset to 0.
		seekBar.setEnabled(true);
		
		TextView textView = (TextView) rootView.findViewById(R.id.text);
		// chapterText is an instance field initialised before the constructor body runs, so it is
		// already set here even though it is declared further down.
		textView.setText(chapterText);
		return rootView;
	}

		@Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    	// Adds the menu_fragment items to the host activity's options menu.
	    	inflater.inflate(R.menu.menu_fragment, menu);
	    }
		 
		private String chapterText = "— 12. Council of War " + "\n\n" +
				 	"THERE was a great rush of feet across the deck. I could hear people " +
					"tumbling up from the cabin and the forecastle, and slipping in an instant " +
					"outside my barrel, I dived behind the fore-sail, made a double towards the " +
					"stern, and came out upon the open deck in time to join Hunter and Dr. " +
					"Livesey in the rush for the weather bow." + "\n" +
					"There all hands were already congregated. A belt of fog had lifted almost " +
					"simultaneously with the appearance of the moon. Away to the south-west of " + 
					"us we saw two low hills, about a couple of miles apart, and rising behind " + 
					"one of them a third and higher hill, whose peak was still buried in the fog. " + 
					"All three seemed sharp and conical in figure." + "\n" +
					"So much I saw, almost in a dream, for I had not yet recovered from my " +
					"horrid fear of a minute or two before. And then I heard the voice of " +
					"Captain Smollett issuing orders. The HISPANIOLA was laid a couple of " +
					"points nearer the wind and now sailed a course that would just clear the " +
					"island on the east." + "\n" +
					"\u00abAnd now, men,\u00bb said the captain, when all was sheeted home, \u00abhas " +
					"any one of you ever seen that land ahead?\u00bb" + "\n" +
					"\u00abI have, sir,\u00bb said Silver. \u00abI've watered there with a trader I " +
					"was cook in.\u00bb" + "\n" +
					"\u00abThe anchorage is on the south, behind an islet, I fancy?\u00bb asked " +
					"the captain." + "\n" +
					"\u00abYes, sir; Skeleton Island they calls it. It were a main place for " +
					"pirates once, and a hand we had on board knowed all their names for it. " +
					"That hill to the nor'ard they calls the Fore-mast Hill; there are three " +
					"hills in a row running south'ard \u2014 fore, main, and mizzen, sir. But " +
					"the main \u2014 that's the big un, with the cloud on it \u2014 they usually " +
					"calls the Spy-glass, by reason of a lookout they kept when they was in the " +
					"anchorage cleaning, for it's there they cleaned their ships, sir, asking " +
					"your pardon.\u00bb" + "\n" +
					"\u00abI have a chart here,\u00bb says Captain Smollett. \u00abSee if that's " +
					"the place.\u00bb" + "\n" +
					"Long John's eyes burned in his head as he took the chart, but by the fresh " +
					"look of the paper I knew he was doomed to disappointment. This was not the " +
					"map we found in Billy Bones's chest, but an accurate copy, complete in all " +
					"things \u2014 names and heights and soundings \u2014 with the single " +
					"exception of the red crosses and the written notes. Sharp as must have been " +
					"his annoyance, Silver had the strength of mind to hide it." + "\n" +
					"\u00abYes, sir,\u00bb said he, \u00abthis is the spot, to be sure, and " +
					"very prettily drawed out. Who might have done that, I wonder? The pirates " +
					"were too ignorant, I reckon. Aye, here it is: 'Capt. Kidd's Anchorage' \u2014 " +
					"just the name my shipmate called it. There's a strong current runs along the " + 
					"south, and then away nor'ard up the west coast. Right you was, sir,\u00bb " +
					"says he, \u00abto haul your wind and keep the weather of the island. Leastways, " + 
					"if such was your intention as to enter and careen, and there ain't no better " + 
					"place for that in these waters.\u00bb" + "\n" + 
					"\u00abThank you, my man,\u00bb says Captain Smollett. \u00abI'll ask you " + 
					"later on to give us a help. You may go.\u00bb" + "\n" +
					"I was surprised at the coolness with which John avowed his knowledge of the " +
					"island, and I own I was half-frightened when I saw him drawing nearer to " + 
					"myself. He did not know, to be sure, that I had overheard his council from " + 
					"the apple barrel, and yet I had by this time taken such a horror of his " + 
					"cruelty, duplicity, and power that I could scarce conceal a shudder when he " + 
					"laid his hand upon my arm." + "\n" +
					"\u00abAh,\u00bb says he, \u00abthis here is a sweet spot, this island \u2014 " + 
					"a sweet spot for a lad to get ashore on. You'll bathe, and you'll climb " + 
					"trees, and you'll hunt goats, you will; and you'll get aloft on them hills " + 
					"like a goat yourself. Why, it makes me young again. I was going to forget my " +
					"timber leg, I was. It's a pleasant thing to be young and have ten toes, and " +
					"you may lay to that. When you want to go a bit of exploring, you just ask " + 
					"old John, and he'll put up a snack for you to take along.\u00bb" + "\n" +
					"And clapping me in the friendliest way upon the shoulder, he hobbled off " +
					"forward and went below. Captain Smollett, the squire, and Dr. Livesey were " +
					"talking together on the quarter-deck, and anxious as I was to tell them my " +
					"story, I durst not interrupt them openly. While I was still casting about in " +
					"my thoughts to find some probable excuse, Dr. Livesey called me to his side. " +
					"He had left his pipe below, and being a slave to tobacco, had meant that I " +
					"should fetch it; but as soon as I was near enough to speak and not to be " +
					"overheard, I broke immediately, \u00abDoctor, let me speak. Get the captain " + 
					"and squire down to the cabin, and then make some pretence to send for me. " +
					"I have terrible news.\u00bb" + "\n" +
					"The doctor changed countenance a little, but next moment he was master of " + 
					"himself." + "\n" +
					"\u00abThank you, Jim,\u00bb said he quite loudly, \u00abthat was all I " +
					"wanted to know,\u00bb as if he had asked me a question." + "\n" +
					"And with that he turned on his heel and rejoined the other two. They spoke " +
					"together for a little, and though none of them started, or raised his voice, " +
					"or so much as whistled, it was plain enough that Dr. Livesey had communicated " +
					"my request, for the next thing that I heard was the captain giving an order " +
					"to Job Anderson, and all hands were piped on deck." + "\n" +
					"\u00abMy lads,\u00bb said Captain Smollett, \u00abI've a word to say to " +
					"you. This land that we have sighted is the place we have been sailing for. " +
					"Mr. Trelawney, being a very open-handed gentleman, as we all know, has just " +
					"asked me a word or two, and as I was able to tell him that every man on " +
					"board had done his duty, alow and aloft, as I never ask to see it done " +
					"better, why, he and I and the doctor are going below to the cabin to drink " + 
					"YOUR health and luck, and you'll have grog served out for you to drink OUR " +
					"health and luck. I'll tell you what I think of this: I think it handsome. " + 
					"And if you think as I do, you'll give a good sea-cheer for the gentleman " + 
					"that does it.\u00bb" + "\n" +
					"The cheer followed \u2014 that was a matter of course; but it rang out so " + 
					"full and hearty that I confess I could hardly believe these same men were " +
					"plotting for our blood." + "\n" +
					"\u00abOne more cheer for Cap'n Smollett,\u00bb cried Long John when the " + 
					"first had subsided." + "\n" +
					"And this also was given with a will." + "\n" +
					"On the top of that the three gentlemen went below, and not long after, " + 
					"word was sent forward that Jim Hawkins was wanted in the cabin." + "\n" +
					"I found them all three seated round the table, a bottle of Spanish wine " + 
					"and some raisins before them, and the doctor smoking away, with his wig on " + 
					"his lap, and that, I knew, was a sign that he was agitated. The stern window " + 
					"was open, for it was a warm night, and you could see the moon shining behind " + 
					"on the ship's wake." + "\n" +
					"\u00abNow, Hawkins,\u00bb said the squire, \u00abyou have something to say. " + 
					"Speak up.\u00bb" + "\n" +
					"I did as I was bid, and as short as I could make it, told the whole details " + 
					"of Silver's conversation. Nobody interrupted me till I was done, nor did any " + 
					"one of the three of them make so much as a movement, but they kept their eyes " + 
					"upon my face from first to last." + "\n" +
					"\u00abJim,\u00bb said Dr. Livesey, \u00abtake a seat.\u00bb" + "\n" +
					"And they made me sit down at table beside them, poured me out a glass of wine, " + 
					"filled my hands with raisins, and all three, one after the other, and each with " + 
					"a bow, drank my good health, and their service to me, for my luck and courage." + "\n" +
					"\u00abNow, captain,\u00bb said the squire, \u00abyou were right, and I was " + 
					"wrong. I own myself an ass, and I await your orders.\u00bb" + "\n" +
					"\u00abNo more an ass than I, sir,\u00bb returned the captain. \u00abI never " + 
					"heard of a crew that meant to mutiny but what showed signs before, for any " +
					"man that had an eye in his head to see the mischief and take steps according. " +
					"But this crew,\u00bb he added, \u00abbeats me.\u00bb" + "\n" +
					"\u00abCaptain,\u00bb said the doctor, \u00abwith your permission, that's " +
					"Silver. A very remarkable man.\u00bb" + "\n" +
					"\u00abHe'd look remarkably well from a yard-arm, sir,\u00bb returned the " + 
					"captain. \u00abBut this is talk; this don't lead to anything. I see three " + 
					"or four points, and with Mr. Trelawney's permission, I'll name them.\u00bb" + "\n" +
					"\u00abYou, sir, are the captain. It is for you to speak,\u00bb says Mr. " +
					"Trelawney grandly." + "\n" +
					"\u00abFirst point,\u00bb began Mr. Smollett. \u00abWe must go on, because " + 
					"we can't turn back. If I gave the word to go about, they would rise at once. " + 
					"Second point, we have time before us \u2014 at least until this treasure's " + 
					"found. Third point, there are faithful hands. Now, sir, it's got to come to " + 
					"blows sooner or later, and what I propose is to take time by the forelock, as " + 
					"the saying is, and come to blows some fine day when they least expect it. " + 
					"We can count, I take it, on your own home servants, Mr. Trelawney?\u00bb" + "\n" +
					"\u00abAs upon myself,\u00bb declared the squire." + "\n" +
					"\u00abThree,\u00bb reckoned the captain; \u00abourselves make seven, " +
					"counting Hawkins here. Now, about the honest hands?\u00bb" + "\n" +
					"\u00abMost likely Trelawney's own men,\u00bb said the doctor; \u00abthose " + 
					"he had picked up for himself before he lit on Silver.\u00bb" + "\n" +
					"\u00abNay,\u00bb replied the squire. \u00abHands was one of mine.\u00bb" +
					 "\n" +
					"\u00abI did think I could have trusted Hands,\u00bb added the captain." + "\n" +
					"\u00abAnd to think that they're all Englishmen!\u00bb broke out the " + 
					"squire. \u00abSir, I could find it in my heart to blow the ship up.\u00bb" + "\n" +
					"\u00abWell, gentlemen,\u00bb said the captain, \u00abthe best that I can " + 
					"say is not much. We must lay to, if you please, and keep a bright lookout. " + 
					"It's trying on a man, I know. It would be pleasanter to come to blows. But " + 
					"there's no help for it till we know our men. Lay to, and whistle for a wind, " + 
					"that's my view.\u00bb" + "\n" +
					"\u00abJim here,\u00bb said the doctor, \u00abcan help us more than anyone. " +
					"The men are not shy with him, and Jim is a noticing lad.\u00bb" + "\n" +
					"\u00abHawkins, I put prodigious faith in you,\u00bb added the squire." + "\n" +
					"I began to feel pretty desperate at this, for I felt altogether helpless; " +
					"and yet, by an odd train of circumstances, it was indeed through me that " +
					"safety came. In the meantime, talk as we pleased, there were only seven out of " + 
					"the twenty-six on whom we knew we could rely; and out of these seven one was a " +
					"boy, so that the grown men on our side were six to their nineteen." + "\n";

	@Override
	public void onClick(View v) {
		// The clicked view is compared with the stored button references, so one handler serves
		// both buttons.
		if (v.equals(playButton)) {
			// A null player means this is the first tap or a tap after stop, so a fresh player is
			// built.
			if (mediaPlayer == null) {
				try {
					Log.d(LOG_TAG, "start HTTP");
					mediaPlayer = new MediaPlayer();
					// setDataSource can throw IOException; the catch releases the player and sets
					// it back to null, so the next tap starts over.
					mediaPlayer.setDataSource(audioUrl);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					Log.d(LOG_TAG, "prepareAsync");
					// The listener is set before prepareAsync so that the end of preparation
					// reaches onPrepared.
					mediaPlayer.setOnPreparedListener(this);
					// prepareAsync returns at once; playback, the pause icon and the progress
					// thread all start later in onPrepared.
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
				seekBar.setMax(mediaPlayer.getDuration());
				new Thread(this).start();
			}
		}
		if (v.equals(stopButton)) {
			// A paused player also counts as loaded through its duration: paused at 30 s in a
			// 600000 ms track, isPlaying is false but 600000 > 0, so stop still releases it.
			if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
				mediaPlayer.stop();
				mediaPlayer.release();
				// Clearing the field makes the next play tap build a new player, and it ends the
				// polling loop in run(), which checks for null on each pass.
				mediaPlayer = null;
				// Moves the bar back to the start to match the released player.
				seekBar.setProgress(0);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts only here, once preparation has finished; the duration is only reliable
		// from this point.
		mp.start();
		playButton.setBackgroundResource(R.drawable.pause);
		// The maximum is the duration in milliseconds, so bar units equal playback milliseconds: a
		// 600000 ms track gives max 600000, and halfway is progress 300000.
		seekBar.setMax(mp.getDuration());
		new Thread(this).start();
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		try {
			// With no player, the user gets a toast and the bar snaps back to 0. A paused player
			// is left alone, so drags while paused do not move playback.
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
			// Any failure is logged and the bar is disabled; only the first-play branch in onClick
			// or a new view turns it back on.
			Log.e("seek bar", "" + e);
			bar.setEnabled(false);
		}
	}

	/**
	 * Required by the interface; seeking is handled entirely in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	/**
	 * Required by the interface; nothing needs doing when a drag ends.
	 */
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
		// Starting at 0 makes the loop run at least once whenever the duration is positive.
		int currentPosition = 0;
		int total;
		try {
			// If the player has already been released or set to null, this call throws and the
			// thread ends before the loop starts.
			total = mediaPlayer.getDuration();
		} catch (Exception e) {
			return;
		}
		// The null check on each pass lets stop and onDestroy end the loop, since both set the
		// field to null.
		while (mediaPlayer != null && currentPosition < total) {
			try {
				Thread.sleep(1000);
				currentPosition = mediaPlayer.getCurrentPosition();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				return;
			}
			// This call fires onProgressChanged with fromUser false, so updating the bar does not
			// cause a seek.
			seekBar.setProgress(currentPosition);
		}
	}
}
