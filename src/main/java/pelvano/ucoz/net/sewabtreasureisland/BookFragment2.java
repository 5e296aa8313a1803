/*
 * Shows one book chapter as scrolling text and streams a matching audio track, with a play/pause
 * button, a stop button and a seek bar. The first tap on play builds a MediaPlayer and prepares it
 * asynchronously, and onPrepared starts playback. Each start also launches a background poller
 * (run) that copies the playback position into the seek bar once a second. The mediaPlayer field
 * is shared by the click handler, the seek bar listener, the poller and onDestroy, and each of
 * them treats null as "no audio session". Stop and onDestroy release the player and set that field
 * back to null.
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
 * The fragment is its own listener for buttons, the seek bar and player preparation, and its own
 * Runnable for the progress poller, so all of them work on the same fields.
 */
public class BookFragment2 extends Fragment implements MediaPlayer.OnPreparedListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {

	/**
	 * Tag for the debug messages written while the stream is set up.
	 */
	final String logTag = "myLogs";

	/**
	 * Remote source handed to setDataSource; it is read over the network, which is why preparation
	 * is asynchronous.
	 */
	final String audioUrl = "https://dl.dropboxusercontent.com/s/9ny6oiziy08zrc9/chapter14.ogg";

	/**
	 * Null until the first play tap, and null again after stop or destroy; every reader checks for
	 * null before using it.
	 */
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private ImageButton playButton, stopButton;

	/**
	 * Chapter body, put into the TextView once in onCreateView; the "\n" separators make the
	 * paragraph breaks on screen.
	 */
	private String chapterText = "— 14. The First Blow\n"
			+ "\n"
			+ "I WAS so pleased at having given the slip to Long John that I began to enjoy myself and look around me with some interest on the strange land that I was in. I had crossed a marshy tract full of willows, bulrushes, and odd, outlandish, swampy trees; and I had now come out upon the skirts of an open piece of undulating, sandy country, about a mile long, dotted with a few pines and a great number of contorted trees, not unlike the oak in growth, but pale in the foliage, like willows. On the far side of the open stood one of the hills, with two quaint, craggy peaks shining vividly in the sun.\n"
			+ "I now felt for the first time the joy of exploration. The isle was uninhabited; my shipmates I had left behind, and nothing lived in front of me but dumb brutes and fowls. I turned hither and thither among the trees. Here and there were flowering plants, unknown to me; here and there I saw snakes, and one raised his head from a ledge of rock and hissed at me with a noise not unlike the spinning of a top. Little did I suppose that he was a deadly enemy and that the noise was the famous rattle.\n"
			+ "Then I came to a long thicket of these oaklike trees — live, or evergreen, oaks, I heard afterwards they should be called — which grew low along the sand like brambles, the boughs curiously twisted, the foliage compact, like thatch. The thicket stretched down from the top of one of the sandy knolls, spreading and growing taller as it went, until it reached the margin of the broad, reedy fen, through which the nearest of the little rivers soaked its way into the anchorage. The marsh was steaming in the strong sun, and the outline of the Spy-glass trembled through the haze.\n"
			+ "All at once there began to go a sort of bustle among the bulrushes; a wild duck flew up with a quack, another followed, and soon over the whole surface of the marsh a great cloud of birds hung screaming and circling in the air. I judged at once that some of my shipmates must be drawing near along the borders of the fen. Nor was I deceived, for soon I heard the very distant and low tones of a human voice, which, as I continued to give ear, grew steadily louder and nearer. This put me in a great fear, and I crawled under cover of the nearest live-oak and squatted there, hearkening, as silent as a mouse.\n"
			+ "Another voice answered, and then the first voice, which I now recognized to be Silver's, once more took up the story and ran on for a long while in a stream, only now and again interrupted by the other. By the sound they must have been talking earnestly, and almost fiercely; but no distinct word came to my hearing.\n"
			+ "At last the speakers seemed to have paused and perhaps to have sat down, for not only did they cease to draw any nearer, but the birds themselves began to grow more quiet and to settle again to their places in the swamp. And now I began to feel that I was neglecting my business, that since I had been so foolhardy as to come ashore with these desperadoes, the least I could do was to overhear them at their councils, and that my plain and obvious duty was to draw as close as I could manage, under the favourable ambush of the crouching trees.\n"
			+ "I could tell the direction of the speakers pretty exactly, not only by the sound of their voices but by the behaviour of the few birds that still hung in alarm above the heads of the intruders.\n"
			+ "Crawling on all fours, I made steadily but slowly towards them, till at last, raising my head to an aperture among the leaves, I could see clear down into a little green dell beside the marsh, and closely set about with trees, where Long John Silver and another of the crew stood face to face in conversation.\n"
			+ "The sun beat full upon them. Silver had thrown his hat beside him on the ground, and his great, smooth, blond face, all shining with heat, was lifted to the other man's in a kind of appeal.\n"
			+ "«Mate,» he was saying, «it's because I thinks gold dust of you — gold dust, and you may lay to that! If I hadn't took to you like pitch, do you think I'd have been here a-warning of you? All's up — you can't make nor mend; it's to save your neck that I'm a-speaking, and if one of the wild uns knew it, where'd I be, Tom — now, tell me, where'd I be?»\n"
			+ "«Silver,» said the other man — and I observed he was not only red in the face, but spoke as hoarse as a crow, and his voice shook too, like a taut rope — «Silver,» says he, «you're old, and you're honest, or has the name for it; and you've money too, which lots of poor sailors hasn't; and you're brave, or I'm mistook. And will you tell me you'll let yourself be led away with that kind of a mess of swabs? Not you! As sure as God sees me, I'd sooner lose my hand. If I turn agin my dooty — « And then all of a sudden he was interrupted by a noise. I had found one of the honest hands — well, here, at that same moment, came news of another. Far away out in the marsh there arose, all of a sudden, a sound like the cry of anger, then another on the back of it; and then one horrid, long-drawn scream. The rocks of the Spy-glass re-echoed it a score of times; the whole troop of marsh-birds rose again, darkening heaven, with a simultaneous whirr; and long after that death yell was still ringing in my brain, silence had re-established its empire, and only the rustle of the redescending birds and the boom of the distant surges disturbed the languor of the afternoon.\n"
			+ "Tom had leaped at the sound, like a horse at the spur, but Silver had not winked an eye. He stood where he was, resting lightly on his crutch, watching his companion like a snake about to spring.\n"
			+ "«John!» said the sailor, stretching out his hand.\n"
			+ "«Hands off!» cried Silver, leaping back a yard, as it seemed to me, with the speed and security of a trained gymnast.\n"
			+ "«Hands off, if you like, John Silver,» said the other.\n"
			+ "«It's a black conscience that can make you feared of me. But in heaven's name, tell me, what was that?»\n"
			+ "«That?» returned Silver, smiling away, but warier than ever, his eye a mere pin-point in his big face, but gleaming like a crumb of glass. «That? Oh, I reckon that'll be Alan.»\n"
			+ "And at this point Tom flashed out like a hero.\n"
			+ "«Alan!» he cried. «Then rest his soul for a true seaman! And as for you, John Silver, long you've been a mate of mine, but you're mate of mine no more. If I die like a dog, I'll die in my dooty. You've killed Alan, have you? Kill me too, if you can. But I defies you.»\n"
			+ "And with that, this brave fellow turned his back directly on the cook and set off walking for the beach. But he was not destined to go far. With a cry John seized the branch of a tree, whipped the crutch out of his armpit, and sent that uncouth missile hurtling through the air. It struck poor Tom, point foremost, and with stunning violence, right between the shoulders in the middle of his back. His hands flew up, he gave a sort of gasp, and fell.\n"
			+ "Whether he were injured much or little, none could ever tell. Like enough, to judge from the sound, his back was broken on the spot. But he had no time given him to recover. Silver, agile as a monkey even without leg or crutch, was on the top of him next moment and had twice buried his knife up to the hilt in that defenceless body. From my place of ambush, I could hear him pant aloud as he struck the blows.\n"
			+ "I do not know what it rightly is to faint, but I do know that for the next little while the whole world swam away from before me in a whirling mist; Silver and the birds, and the tall Spy-glass hilltop, going round and round and topsy-turvy before my eyes, and all manner of bells ringing and distant voices shouting in my ear.\n"
			+ "When I came again to myself the monster had pulled himself together, his crutch under his arm, his hat upon his head. Just before him Tom lay motionless upon the sward; but the murderer minded him not a whit, cleansing his blood-stained knife the while upon a wisp of grass. Everything else was unchanged, the sun still shining mercilessly on the steaming marsh and the tall pinnacle of the mountain, and I could scarce persuade myself that murder had been actually done and a human life cruelly cut short a moment since before my eyes.\n"
			+ "But now John put his hand into his pocket, brought out a whistle, and blew upon it several modulated blasts that rang far across the heated air. I could not tell, of course, the meaning of the signal, but it instantly awoke my fears. More men would be coming. I might be discovered. They had already slain two of the honest people; after Tom and Alan, might not I come next? Instantly I began to extricate myself and crawl back again, with what speed and silence I could manage, to the more open portion of the wood. As I did so, I could hear hails coming and going between the old buccaneer and his comrades, and this sound of danger lent me wings. As soon as I was clear of the thicket, I ran as I never ran before, scarce minding the direction of my flight, so long as it led me from the murderers; and as I ran, fear grew and grew upon me until it turned into a kind of frenzy.\n"
			+ "Indeed, could anyone be more entirely lost than I? When the gun fired, how should I dare to go down to the boats among those fiends, still smoking from their crime? Would not the first of them who saw me wring my neck like a snipe's? Would not my absence itself be an evidence to them of my alarm, and therefore of my fatal knowledge? It was all over, I thought. Good-bye to the HISPANIOLA; good-bye to the squire, the doctor, and the captain! There was nothing left for me but death by starvation or death by the hands of the mutineers.\n"
			+ "All this while, as I say, I was still running, and without taking any notice, I had drawn near to the foot of the little hill with the two peaks and had got into a part of the island where the live-oaks grew more widely apart and seemed more like forest trees in their bearing and dimensions. Mingled with these were a few scattered pines, some fifty, some nearer seventy, feet high. The air too smelt more freshly than down beside the marsh.\n"
			+ "And here a fresh alarm brought me to a standstill with a thumping heart.\n"
			+ "";

	/**
	 * Takes no arguments, so every instance starts with no player and the same chapter.
	 */
	public static BookFragment2 newInstance() {
		return new BookFragment2();
	}

	/**
	 * Wires the listeners to this fragment, fills in the text and requests ads each time the view
	 * is created; no audio starts until play is tapped.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.book, container, false);

		// Without this call the framework would not invoke onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);

		seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		playButton = (ImageButton) view.findViewById(R.id.button1);
		stopButton = (ImageButton) view.findViewById(R.id.button3);
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		// Left enabled even before audio exists; onProgressChanged handles touches that come with
		// no player.
		seekBar.setEnabled(true);

		final TextView chapter = (TextView) view.findViewById(R.id.text);
		chapter.setText(chapterText);

		// ad type 1
		Appodeal.show(getActivity(), 1);
		Appodeal.isLoaded(1);
		Appodeal.showWithPriceFloor(getActivity(), 1);
		Appodeal.isLoadedWithPriceFloor(1);
		return view;
	}

	/**
	 * Adds the fragment's own menu entries to the host's options menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_fragment, menu);
	}

	/**
	 * Play acts as a three-way toggle: create and prepare when there is no player, pause when
	 * playing, and resume otherwise. Stop tears the player down so that the next play tap starts a
	 * fresh stream.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(playButton)) {
			// Only this branch creates a player; playback does not begin here but in onPrepared
			// once buffering finishes.
			if (mediaPlayer == null) {
				try {
					Log.d(logTag, "start HTTP");
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(audioUrl);
					// The stream type must be set before preparation for it to take effect.
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					Log.d(logTag, "prepareAsync");
					// The listener has to be registered before prepareAsync, or the prepared
					// callback could be missed.
					mediaPlayer.setOnPreparedListener(this);
					// prepareAsync returns at once, so network buffering does not block the UI
					// thread.
					mediaPlayer.prepareAsync();
					seekBar.setEnabled(true);
				} catch (IOException e) {
					// If the data source cannot be set, the half-built player is released and the
					// field is reset, so the next tap retries from scratch.
					e.printStackTrace();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				// Switches the button image back to "play" to match the paused state.
				playButton.setBackgroundResource(R.drawable.play);
			} else {
				mediaPlayer.start();
				playButton.setBackgroundResource(R.drawable.pause);
				// The seek bar max is set in milliseconds, matching seekTo and getCurrentPosition;
				// for example a 600000 ms track gives a bar from 0 to 600000.
				seekBar.setMax(mediaPlayer.getDuration());
				// A resume needs a new poller, because earlier pollers end when they hit an
				// exception or once the player field is null.
				new Thread(this).start();
			}
		}
		if (v.equals(stopButton)) {
			// The duration check lets stop also act on a player that is paused rather than
			// playing.
			if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				// Resets the bar so the next session starts visually at zero.
				seekBar.setProgress(0);
			}
		}
	}

	/**
	 * Runs once per prepareAsync: it starts audio, shows the pause image, sizes the bar to the
	 * track length and starts the poller.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		playButton.setBackgroundResource(R.drawable.pause);
		seekBar.setMax(mp.getDuration());
		new Thread(this).start();
	}

	/**
	 * Seeks only on user drags while audio is playing. Programmatic updates from the poller arrive
	 * with fromUser false, so they never feed back into seekTo.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		try {
			if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
				// With no player, a drag shows a short notice and snaps the thumb back to 0. A
				// paused player falls through both branches, so drags while paused only move the
				// thumb.
				if (mediaPlayer == null) {
					Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
							Toast.LENGTH_SHORT).show();
					bar.setProgress(0);
				}
			} else if (fromUser) {
				mediaPlayer.seekTo(progress);
			}
		} catch (Exception e) {
			// Any failure from the player disables the bar, so further drags cannot hit it again.
			Log.e("seek bar", "" + e);
			bar.setEnabled(false);
		}
	}

	/**
	 * Drag start and end need no handling, because seeking happens per progress change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	/**
	 * Frees the player when the fragment is destroyed. Setting the field to null makes any running
	 * poller leave its loop.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Reads the track length once, then every second copies the current position into the seek
	 * bar. It stops when the player field becomes null, when the position reaches the length, or
	 * on any exception; a released player makes getCurrentPosition throw, which ends the thread.
	 * For a 90000 ms track, about 90 updates are made before the loop ends.
	 */
	@Override
	public void run() {
		int currentPosition = 0;
		int total;
		try {
			// Guarded because the player may already have been released by the time the thread
			// runs.
			total = mediaPlayer.getDuration();
		} catch (Exception e) {
			return;
		}
		while (mediaPlayer != null && currentPosition < total) {
			try {
				Thread.sleep(1000);
				currentPosition = mediaPlayer.getCurrentPosition();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				return;
			}
			// Runs after the sleep and read, so the first update appears about one second after
			// the start.
			seekBar.setProgress(currentPosition);
		}
	}
}
