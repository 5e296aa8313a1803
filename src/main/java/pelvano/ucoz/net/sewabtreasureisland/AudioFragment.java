/*
 * Shows one chapter's text and streams its audio from a fixed remote address. onCreateView wires
 * both buttons and the seek bar to this one instance. The mediaPlayer field is null until the
 * first play press, so onClick, onProgressChanged and run all branch on it. A play press creates
 * the player and prepares it asynchronously; onPrepared starts playback and a background poller
 * (run) that moves the seek bar once a second. Later presses toggle pause and resume, stop
 * releases the player back to null, and onDestroy does the same when the fragment goes away.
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
 * Fragment that shows the chapter text with play, stop and seek controls. It registers itself as
 * the click listener for both buttons and as the seek bar's change listener, so those callbacks
 * arrive at this same instance.
 */
public class AudioFragment extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
	
	/**
	 * The play button also serves as the pause button: onClick and onPrepared swap its background
	 * between the play and pause drawables to match the player's state.
	 */
	private ImageButton playButton;
	private ImageButton stopButton;
	/**
	 * Tag used for the debug messages written while a stream is being set up.
	 */
	final String LOG_TAG = "myLogs";
	/**
	 * Streaming source given to setDataSource; it is fetched only when play is pressed while no
	 * player exists, so after a stop the audio streams again from the start.
	 */
	final String URL = "https://dl.dropboxusercontent.com/s/gbi247u90ye531u/chapter13.ogg";
	/**
	 * Null means no player exists, both before the first play and after stop or onDestroy; every
	 * user of this field checks for null before calling into it.
	 */
	private MediaPlayer mediaPlayer;
	private SeekBar seekbar;
	/**
	 * The chapter text is fixed here and put into the layout's TextView in onCreateView, so it is
	 * shown whether or not audio ever plays.
	 */
	private String Text = "PART THREE\n"
						+ "My Shore Adventure\n"
						+ "\n"
						+ "\u2014 13. How My Shore Adventure Began\n"
						+ "\n"
						+ "THE appearance of the island when I came on deck next morning was altogether " +
						"changed. Although the breeze had now utterly ceased, we had made a great deal " +
						"of way during the night and were now lying becalmed about half a mile to the " +
						"south-east of the low eastern coast. Grey-coloured woods covered a large part " +
						"of the surface. This even tint was indeed broken up by streaks of yellow sand-break " +
						"in the lower lands, and by many tall trees of the pine family, out-topping the others " +
						"\u2014 some singly, some in clumps; but the general colouring was uniform and sad. " +
						"The hills ran up clear above the vegetation in spires of naked rock. All were strangely " +
						"shaped, and the Spy-glass, which was by three or four hundred feet the tallest on the " +
						"island, was likewise the strangest in configuration, running up sheer from almost every " +
						"side and then suddenly cut off at the top like a pedestal to put a statue on.\n"
						+ "The HISPANIOLA was rolling scuppers under in the ocean swell. The booms were tearing " +
						"at the blocks, the rudder was banging to and fro, and the whole ship creaking, groaning, " +
						"and jumping like a manufactory. I had to cling tight to the backstay, and the world turned " +
						"giddily before my eyes, for though I was a good enough sailor when there was way on, this " +
						"standing still and being rolled about like a bottle was a thing I never learned to stand " +
						"without a qualm or so, above all in the morning, on an empty stomach.\n"
						+ "Perhaps it was this \u2014 perhaps it was the look of the island, with its grey, melancholy " +
						"woods, and wild stone spires, and the surf that we could both see and hear foaming and " +
						"thundering on the steep beach \u2014 at least, although the sun shone bright and hot, and the " +
						"shore birds were fishing and crying all around us, and you would have thought anyone would " +
						"have been glad to get to land after being so long at sea, my heart sank, as the saying is, " +
						"into my boots; and from the first look onward, I hated the very thought of Treasure Island.\n"
						+ "We had a dreary morning's work before us, for there was no sign of any wind, and the boats " +
						"had to be got out and manned, and the ship warped three or four miles round the corner of the " +
						"island and up the narrow passage to the haven behind Skeleton Island. I volunteered for one " +
						"of the boats, where I had, of course, no business. The heat was sweltering, and the men " +
						"grumbled fiercely over their work. Anderson was in command of my boat, and instead of keeping " +
						"the crew in order, he grumbled as loud as the worst.\n"
						+ "\u00abWell,\u00bb he said with an oath, \u00abit's not forever.\u00bb\n"
						+ "I thought this was a very bad sign, for up to that day the men had gone briskly and willingly " +
						"about their business; but the very sight of the island had relaxed the cords of discipline.\n"
						+ "All the way in, Long John stood by the steersman and conned the ship. He knew the passage " +
						"like the palm of his hand, and though the man in the chains got everywhere more water than " +
						"was down in the chart, John never hesitated once.\n"
						+ "\u00abThere's a strong scour with the ebb,\u00bb he said, \u00aband this here passage has been " +
						"dug out, in a manner of speaking, with a spade.\u00bb\n"
						+ "We brought up just where the anchor was in the chart, about a third of a mile from each " +
						"shore, the mainland on one side and Skeleton Island on the other. The bottom was clean sand. " +
						"The plunge of our anchor sent up clouds of birds wheeling and crying over the woods, but in " +
						"less than a minute they were down again and all was once more silent.\n"
						+ "The place was entirely land-locked, buried in woods, the trees coming right down to high-water " +
						"mark, the shores mostly flat, and the hilltops standing round at a distance in a sort of " +
						"amphitheatre, one here, one there. Two little rivers, or rather two swamps, emptied out into " +
						"this pond, as you might call it; and the foliage round that part of the shore had a kind of " +
						"poisonous brightness. From the ship we could see nothing of the house or stockade, for they " +
						"were quite buried among trees; and if it had not been for the chart on the companion, we " +
						"might have been the first that had ever anchored there since the island arose out of the seas.\n"
						+ "There was not a breath of air moving, nor a sound but that of the surf booming half a " +
						"mile away along the beaches and against the rocks outside. A peculiar stagnant smell hung " +
						"over the anchorage \u2014 a smell of sodden leaves and rotting tree trunks. I observed the " +
						"doctor sniffing and sniffing, like someone tasting a bad egg.\n"
						+ "\u00abI don't know about treasure,\u00bb he said, \u00abbut I'll stake my wig there's fever " +
						"here.\u00bb\n"
						+ "If the conduct of the men had been alarming in the boat, it became truly threatening when " +
						"they had come aboard. They lay about the deck growling together in talk. The slightest " +
						"order was received with a black look and grudgingly and carelessly obeyed. Even the honest " +
						"hands must have caught the infection, for there was not one man aboard to mend another. " +
						"Mutiny, it was plain, hung over us like a thunder-cloud.\n"
						+ "And it was not only we of the cabin party who perceived the danger. Long John was hard at " +
						"work going from group to group, spending himself in good advice, and as for example no man " +
						"could have shown a better. He fairly outstripped himself in willingness and civility; he " +
						"was all smiles to everyone. If an order were given, John would be on his crutch in an " +
						"instant, with the cheeriest \u00abAye, aye, sir!\u00bb in the world; and when there was " +
						"nothing else to do, he kept up one song after another, as if to conceal the discontent of " +
						"the rest. Of all the gloomy features of that gloomy afternoon, this obvious anxiety on " +
						"the part of Long John appeared the worst. We held a council in the cabin.\n"
						+ "\u00abSir,\u00bb said the captain, \u00abif I risk another order, the whole ship'll come about " +
						"our ears by the run. You see, sir, here it is. I get a rough answer, do I not? Well, if I " +
						"speak back, pikes will be going in two shakes; if I don't, Silver will see there's something " +
						"under that, and the game's up. Now, we've only one man to rely on.\u00bb\n"
						+ "\u00abAnd who is that?\u00bb asked the squire.\n"
						+ "\u00abSilver, sir,\u00bb returned the captain; \u00abhe's as anxious as you and I to smother " +
						"things up. This is a tiff; he'd soon talk 'em out of it if he had the chance, and what I " +
						"propose to do is to give him the chance. Let's allow the men an afternoon ashore. If they " +
						"all go, why we'll fight the ship. If they none of them go, well then, we hold the cabin, " +
						"and God defend the right. If some go, you mark my words, sir, Silver'll bring 'em aboard " +
						"again as mild as lambs.\u00bb\n"
						+ "It was so decided; loaded pistols were served out to all the sure men; Hunter, Joyce, and " +
						"Redruth were taken into our confidence and received the news with less surprise and a better " +
						"spirit than we had looked for, and then the captain went on deck and addressed the crew.\n"
						+ "\u00abMy lads,\u00bb said he, \u00abwe've had a hot day and are all tired and out of sorts. " +
						"A turn ashore'll hurt nobody \u2014 the boats are still in the water; you can take the gigs, " +
						"and as many as please may go ashore for the afternoon. I'll fire a gun half an hour before sundown.\u00bb\n"
						+ "I believe the silly fellows must have thought they would break their shins over treasure as " +
						"soon as they were landed, for they all came out of their sulks in a moment and gave a cheer " +
						"that started the echo in a far-away hill and sent the birds once more flying and squalling " +
						"round the anchorage.\n"
						+ "The captain was too bright to be in the way. He whipped out of sight in a moment, leaving " +
						"Silver to arrange the party, and I fancy it was as well he did so. Had he been on deck, he " +
						"could no longer so much as have pretended not to understand the situation. It was as plain " +
						"as day. Silver was the captain, and a mighty rebellious crew he had of it. The honest hands " +
						"\u2014 and I was soon to see it proved that there were such on board \u2014 must have been " +
						"very stupid fellows. Or rather, I suppose the truth was this, that all hands were disaffected " +
						"by the example of the ringleaders \u2014 only some more, some less; and a few, being good " +
						"fellows in the main, could neither be led nor driven any further. It is one thing to be idle " +
						"and skulk and quite another to take a ship and murder a number of innocent men. At last, " +
						"however, the party was made up. Six fellows were to stay on board, and the remaining " +
						"thirteen, including Silver, began to embark.\n"
						+ "Then it was that there came into my head the first of the mad notions that contributed so " +
						"much to save our lives. If six men were left by Silver, it was plain our party could not " +
						"take and fight the ship; and since only six were left, it was equally plain that the cabin " +
						"party had no present need of my assistance. It occurred to me at once to go ashore. In a " +
						"jiffy I had slipped over the side and curled up in the fore-sheets of the nearest boat, " +
						"and almost at the same moment she shoved off.\n"
						+ "No one took notice of me, only the bow oar saying, \u00abIs that you, Jim? Keep your head " +
						"down.\u00bb But Silver, from the other boat, looked sharply over and called out to know if " +
						"that were me; and from that moment I began to regret what I had done.\n"
						+ "The crews raced for the beach, but the boat I was in, having some start and being at once " +
						"the lighter and the better manned, shot far ahead of her consort, and the bow had struck " +
						"among the shore-side trees and I had caught a branch and swung myself out and plunged " +
						"into the nearest thicket while Silver and the rest were still a hundred yards behind.\n"
						+ "\u00abJim, Jim!\u00bb I heard him shouting.\n"
						+ "But you may suppose I paid no heed; jumping, ducking, and breaking through, I ran " +
						"straight before my nose till I could run no longer.\n";

	
	/**
	 * Public no-argument constructor, which the framework needs to re-create the fragment on its
	 * own.
	 */
	public AudioFragment() {		
	}
	
	/**
	 * Factory with no arguments and no Bundle, since the fragment's content is all fixed in its
	 * fields.
	 */
	public static AudioFragment newInstance() {
		return new AudioFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.book, container, false);
		// Without this call the framework would not invoke onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		seekbar = (SeekBar)rootView.findViewById(R.id.seekBar1);
		playButton = (ImageButton) rootView.findViewById(R.id.button1);
		stopButton = (ImageButton) rootView.findViewById(R.id.button3);
		// Both buttons share the same listener, so onClick tells them apart by comparing the view
		// it receives against each field.
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
		seekbar.setEnabled(true);
		((TextView)rootView.findViewById(R.id.text)).setText(Text);
		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds the items from menu_fragment to the host's options menu.
		inflater.inflate(R.menu.menu_fragment, menu);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(playButton)) {
			if (mediaPlayer == null) {
				try {
					Log.d(LOG_TAG, "start HTTP");
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(URL);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					Log.d(LOG_TAG, "prepareAsync");
					mediaPlayer.setOnPreparedListener(this);
					// prepareAsync returns at once and the stream loads in the background;
					// playback begins only when onPrepared is called.
					mediaPlayer.prepareAsync();
					seekbar.setEnabled(true);
				} catch (IOException e) {
					e.printStackTrace();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} else if (mediaPlayer.isPlaying()) {
				// Pause keeps the current position, so a later press resumes from the same point.
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.play);
			} else {
				mediaPlayer.start();
				playButton.setBackgroundResource(R.drawable.pause);
				// The maximum is set again on resume so the bar stays in milliseconds, and a new
				// poller is started to keep the bar moving.
				seekbar.setMax(mediaPlayer.getDuration());
				new Thread(this).start();
			}
		}
		if (v.equals(stopButton)) {
			// A paused player has stopped playing but still reports a positive duration, so this
			// check lets stop tear down a paused stream as well as a playing one.
			if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				// Putting the bar back to zero matches the next play, which will stream again from
				// the start.
				seekbar.setProgress(0);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		playButton.setBackgroundResource(R.drawable.pause);
		// Setting the bar's maximum to the duration in milliseconds makes each progress value a
		// playback position. For example, a 600000 ms track gives a bar from 0 to 600000, and
		// dragging to 150000 seeks to the 2.5 minute mark.
		seekbar.setMax(mp.getDuration());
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
				mediaPlayer.seekTo(progress);
			}
		} catch (Exception e) {
			Log.e("seek bar", "" + e);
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
		int currentPosition = 0;
		int total;
		try {
			// The duration is read once at the start. If the player was already released by the
			// time this thread runs, the call throws and the thread ends without looping.
			total = mediaPlayer.getDuration();
		} catch (Exception e) {
			return;
		}
		// With a 180000 ms duration and uninterrupted playback, this runs about 180 times. While
		// paused, the position does not change, so the loop keeps waiting until playback resumes
		// or the player is released.
		while (mediaPlayer != null && currentPosition < total) {
			try {
				// The one-second sleep sets how often the bar is refreshed, so the displayed
				// position can lag the audio by up to a second.
				Thread.sleep(1000);
				currentPosition = mediaPlayer.getCurrentPosition();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				return;
			}
			// The progress is written in milliseconds, the same unit that onPrepared and onClick
			// used when they set the bar's maximum.
			seekbar.setProgress(currentPosition);
		}
	}
}
