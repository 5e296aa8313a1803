/*
 * Shows the text of a book and streams its audio narration, with a play/pause button, a stop
 * button and a seek bar. onCreateView inflates the layout, makes this object the listener for both
 * buttons and the bar, and fills the text view. The first play tap creates a MediaPlayer on the
 * remote URL and prepares it asynchronously. onPrepared then starts playback, sizes the bar to the
 * duration and launches a thread running run(), which copies the position into the bar once a
 * second. Stop, or destroying the fragment, releases the player and sets the shared mediaPlayer
 * field back to null, which also ends the polling loop.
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
 * Implements four listener and runnable roles itself, so one instance receives prepare completion,
 * clicks and seek bar changes, and also serves as the body of every polling thread that is
 * started.
 */
public class AudioBookFragment extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * A bar showing the current playback position.
     */
    private SeekBar seekBar;
    /**
     * Starts as null and is bound to the inflated layout in onCreateView. It shares its click
     * listener with stopButton.
     */
    private ImageButton playButton;
    /**
     * Bound in onCreateView. A press releases the player, so the next play tap opens the stream
     * again from the start.
     */
    private ImageButton stopButton;
    /**
     * Null means no stream exists, so the next play tap creates one. Non-null means a player has
     * been created, though it may still be preparing. The UI callbacks and the polling thread both
     * read this field, and setting it to null is what makes run() stop looping.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Just a simple tag for logger.
     */
    final String logTag = "myLogs";
    /**
     * An URL to the audio file.
     */
    final String audioUrl = "https://files.example/audio/chapter1.ogg";
    /**
     * A text of the book.
     */
    private String bookText = "Robert Louis Stevenson.\n"
            + "Treasure island\n"
            + "TO THE HESITATING PURCHASER\n\n"
            + "If sailor tales to sailor tunes, \n"
            + "Storm and adventure, heat and cold, \n"
            + "If schooners, islands, and maroons, \n"
            + "And buccaneers, and buried gold, \n"
            + "And all the old romance, retold \n"
            + "Exactly in the ancient way, \n"
            + "Can please, as me they pleased of old, \n"
            + "The wiser youngsters of today:\n\n"
            + "— So be it, and fall on! If not, \n"
            + "If studious youth no longer crave, \n"
            + "His ancient appetites forgot, \n"
            + "Kingston, or Ballantyne the brave, \n"
            + "Or Cooper of the wood and wave:\n"
            + "So be it, also! And may I \n"
            + "And all my pirates share the grave \n"
            + "Where these and their creations lie!\n\n"
            + "To S.L.O., an American gentleman in accordance with whose classic taste the following narrative has been designed, it is now, in return for numerous delightful hours, and with the kindest wishes, dedicated by his affectionate\nfriend, the author.\n\n\n"
            + "PART ONE\n"
            + "The Old Buccaneer\n\n"
            + "— 1. The Old Sea-dog at the Admiral Benbow\n\n"
            + "SQUIRE TRELAWNEY, Dr. Livesey, and the rest of these gentlemen having asked me to write down the whole particulars about Treasure Island, from the beginning to the end, keeping nothing back but the bearings of the island, and that only because there is still treasure not yet lifted, I take up my pen in the year of grace 17 and go back to the time when my father kept the Admiral Benbow inn and the brown old seaman with the sabre cut first took up his lodging under our roof.\n"
            + "I remember him as if it were yesterday, as he came plodding to the inn door, his sea-chest following behind him in a hand-barrow — a tall, strong, heavy, nut-brown man, his tarry pigtail falling over the shoulder of his soiled blue coat, his hands ragged and scarred, with black, broken nails, and the sabre cut across one cheek, a dirty, livid white. I remember him looking round the cover and whistling to himself as he did so, and then breaking out in that old sea-song that he sang so often afterwards:\n\n"
            + "«Fifteen men on the dead man's chest — \n"
            + "Yo-ho-ho, and a bottle of rum!»\n\n"
            + "in the high, old tottering voice that seemed to have been tuned and broken at the capstan bars. Then he rapped on the door with a bit of stick like a handspike that he carried, and when my father appeared, called roughly for a glass of rum. This, when it was brought to him, he drank slowly, like a connoisseur, lingering on the taste and still looking about him at the cliffs and up at our signboard.\n"
            + "«This is a handy cove,» says he at length; «and a pleasant sittyated grog-shop. Much company, mate?» My father told him no, very little company, the more was the pity.\n"
            + "«Well, then,» said he, «this is the berth for me. Here you, matey,» he cried to the man who trundled the barrow; «bring up alongside and help up my chest. I'll stay here a bit,» he continued. «I'm a plain man; rum and bacon and eggs is what I want, and that head up there for to watch ships off. What you mought call me? You mought call me captain. Oh, I see what you're at — there»; and he threw down three or four gold pieces on the threshold. «You can tell me when I've worked through that,» says he, looking as fierce as a commander.\n"
            + "And indeed bad as his clothes were and coarsely as he spoke, he had none of the appearance of a man who sailed before the mast, but seemed like a mate or skipper accustomed to be obeyed or to strike. The man who came with the barrow told us the mail had set him down the morning before at the Royal George, that he had inquired what inns there were along the coast, and hearing ours well spoken of, I suppose, and described as lonely, had chosen it from the others for his place of residence. And that was all we could learn of our guest.\n"
            + "He was a very silent man by custom. All day he hung round the cove or upon the cliffs with a brass telescope; all evening he sat in a corner of the parlour next the fire and drank rum and water very strong. Mostly he would not speak when spoken to, only look up sudden and fierce and blow through his nose like a fog-horn; and we and the people who came about our house soon learned to let him be. Every day when he came back from his stroll he would ask if any seafaring men had gone by along the road. At first we thought it was the want of company of his own kind that made him ask this question, but at last we began to see he was desirous to avoid them. When a seaman did put up at the Admiral Benbow (as now and then some did, making by the coast road for Bristol) he would look in at him through the curtained door before he entered the parlour; and he was always sure to be as silent as a mouse when any such was present. For me, at least, there was no secret about the matter, for I was, in a way, a sharer in his alarms. He had taken me aside one day and promised me a silver fourpenny on the first of every month if I would only keep my «weather-eye open for a seafaring man with one leg» and let him know the moment he appeared. Often enough when the first of the month came round and I applied to him for my wage, he would only blow through his nose at me and stare me down, but before the week was out he was sure to think better of it, bring me my four-penny piece, and repeat his orders to look out for «the seafaring man with one leg.»\n"
            + "How that personage haunted my dreams, I need scarcely tell you. On stormy nights, when the wind shook the four corners of the house and the surf roared along the cove and up the cliffs, I would see him in a thousand forms, and with a thousand diabolical expressions. Now the leg would be cut off at the knee, now at the hip; now he was a monstrous kind of a creature who had never had but the one leg, and that in the middle of his body. To see him leap and run and pursue me over hedge and ditch was the worst of nightmares. And altogether I paid pretty dear for my monthly fourpenny piece, in the shape of these abominable fancies.\n"
            + "But though I was so terrified by the idea of the seafaring man with one leg, I was far less afraid of the captain himself than anybody else who knew him. There were nights when he took a deal more rum and water than his head would carry; and then he would sometimes sit and sing his wicked, old, wild sea-songs, minding nobody; but sometimes he would call for glasses round and force all the trembling company to listen to his stories or bear a chorus to his singing. Often I have heard the house shaking with «Yo-ho-ho, and a bottle of rum,» all the neighbours joining in for dear life, with the fear of death upon them, and each singing louder than the other to avoid remark. For in these fits he was the most overriding companion ever known; he would slap his hand on the table for silence all round; he would fly up in a passion of anger at a question, or sometimes because none was put, and so he judged the company was not following his story. Nor would he allow anyone to leave the inn till he had drunk himself sleepy and reeled off to bed.\n"
            + "His stories were what frightened people worst of all. Dreadful stories they were — about hanging, and walking the plank, and storms at sea, and the Dry Tortugas, and wild deeds and places on the Spanish Main. By his own account he must have lived his life among some of the wickedest men that God ever allowed upon the sea, and the language in which he told these stories shocked our plain country people almost as much as the crimes that he described. My father was always saying the inn would be ruined, for people would soon cease coming there to be tyrannized over and put down, and sent shivering to their beds; but I really believe his presence did us good. People were frightened at the time, but on looking back they rather liked it; it was a fine excitement in a quiet country life, and there was even a party of the younger men who pretended to admire him, calling him a «true sea-dog» and a «real old salt» and such like names, and saying there was the sort of man that made England terrible at sea.\n"
            + "In one way, indeed, he bade fair to ruin us, for he kept on staying week after week, and at last month after month, so that all the money had been long exhausted, and still my father never plucked up the heart to insist on having more. If ever he mentioned it, the captain blew through his nose so loudly that you might say he roared, and stared my poor father out of the room. I have seen him wringing his hands after such a rebuff, and I am sure the annoyance and the terror he lived in must have greatly hastened his early and unhappy death.\n"
            + "All the time he lived with us the captain made no change whatever in his dress but to buy some stockings from a hawker. One of the cocks of his hat having fallen down, he let it hang from that day forth, though it was a great annoyance when it blew. I remember the appearance of his coat, which he patched himself upstairs in his room, and which, before the end, was nothing but patches. He never wrote or received a letter, and he never spoke with any but the neighbours, and with these, for the most part, only when drunk on rum. The great sea-chest none of us had ever seen open.\n"
            + "He was only once crossed, and that was towards the end, when my poor father was far gone in a decline that took him off. Dr. Livesey came late one afternoon to see the patient, took a bit of dinner from my mother, and went into the parlour to smoke a pipe until his horse should come down from the hamlet, for we had no stabling at the old Benbow. I followed him in, and I remember observing the contrast the neat, bright doctor, with his powder as white as snow and his bright, black eyes and pleasant manners, made with the coltish country folk, and above all, with that filthy, heavy, bleared scarecrow of a pirate of ours, sitting, far gone in rum, with his arms on the table. Suddenly he — the captain, that is — began to pipe up his eternal song:\n\n"
            + "«Fifteen men on the dead man's chest — \n"
            + "Yo-ho-ho, and a bottle of rum!\n"
            + "Drink and the devil had done for the rest — \n"
            + "Yo-ho-ho, and a bottle of rum!»\n\n"
            + "At first I had supposed «the dead man's chest» to be that identical big box of his upstairs in the front room, and the thought had been mingled in my nightmares with that of the one-legged seafaring man. But by this time we had all long ceased to pay any particular notice to the song; it was new, that night, to nobody but Dr. Livesey, and on him I observed it did not produce an agreeable effect, for he looked up for a moment quite angrily before he went on with his talk to old Taylor, the gardener, on a new cure for the rheumatics. In the meantime, the captain gradually brightened up at his own music, and at last flapped his hand upon the table before him in a way we all knew to mean silence. The voices stopped at once, all but Dr. Livesey's; he went on as before speaking clear and kind and drawing briskly at his pipe between every word or two. The captain glared at him for a while, flapped his hand again, glared still harder, and at last broke out with a villainous, low oath, «Silence, there, between decks!»\n"
            + "«Were you addressing me, sir?» says the doctor; and when the ruffian had told him, with another oath, that this was so, «I have only one thing to say to you, sir,» replies the doctor, «that if you keep on drinking rum, the world will soon be quit of a very dirty scoundrel!»\n"
            + "The old fellow's fury was awful. He sprang to his feet, drew and opened a sailor's clasp-knife, and balancing it open on the palm of his hand, threatened to pin the doctor to the wall.\n"
            + "The doctor never so much as moved. He spoke to him as before, over his shoulder and in the same tone of voice, rather high, so that all the room might hear, but perfectly calm and steady: «If you do not put that knife this instant in your pocket, I promise, upon my honour, you shall hang at the next assizes.»\n"
            + "Then followed a battle of looks between them, but the captain soon knuckled under, put up his weapon, and resumed his seat, grumbling like a beaten dog.\n"
            + "«And now, sir,» continued the doctor, «since I now know there's such a fellow in my district, you may count I'll have an eye upon you day and night. I'm not a doctor only; I'm a magistrate; and if I catch a breath of complaint against you, if it's only for a piece of incivility like tonight's, I'll take effectual means to have you hunted down and routed out of this. Let that suffice.»\n"
            + "Soon after, Dr. Livesey's horse came to the door and he rode away, but the captain held his peace that evening, and for many evenings to come.\n";

    /**
     * Kept public and empty because the framework re-creates fragments through a no-argument
     * constructor.
     */
    public AudioBookFragment() {
    }

    /**
     * Returns a plain instance with no arguments bundle, since the fragment needs no parameters.
     */
    public static AudioBookFragment newInstance() {
        return new AudioBookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.book, container, false);
        // Dont forget to say that there is menu in the fragment
        setHasOptionsMenu(true);
        // The layout ids are used as they stand: button1 acts as play/pause and button3 acts as
        // stop.
        seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        playButton = (ImageButton) view.findViewById(R.id.button1);
        stopButton = (ImageButton) view.findViewById(R.id.button3);
        // Both buttons share onClick, which tells them apart by comparing the clicked view with
        // each field.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Enabled before any playback, so the user can touch the bar early; onProgressChanged then
        // shows a toast and snaps the bar back to 0 while no player exists.
        seekBar.setEnabled(true);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(bookText);
        return view;
    }

    /**
     * Called by the framework only because onCreateView passed true to setHasOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate menu from XML
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    /**
     * The play button cycles through three states. With no player, it creates one and prepares it.
     * While the player is playing, it pauses it. Otherwise it resumes playback. The stop button
     * tears the player down.
     */
    @Override
    public void onClick(View v) {
        // View does not override equals, so this is an identity check against the bound button
        // instance.
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    // setDataSource can throw IOException; the catch below undoes the partial
                    // setup.
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    mediaPlayer.setOnPreparedListener(this);
                    // Returns at once, so the UI thread is not blocked on the network. Playback
                    // only begins when onPrepared is called.
                    mediaPlayer.prepareAsync();
                    // Enables the bar again in case onProgressChanged disabled it after an earlier
                    // exception.
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Releases the half-configured player and clears the field, so the next play
                    // tap tries again from scratch.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                // pause keeps the current position, so the next tap takes the resume branch and
                // continues from the same point.
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                // Resumes from the paused position. The bar maximum is set again and a polling
                // thread is started, in the same way as onPrepared.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                seekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        // A separate check rather than an else branch. The clicked view can only match one of the
        // two buttons.
        if (v.equals(stopButton)) {
            // Acts only when the player is playing or reports a positive duration, as a paused,
            // prepared stream does. If no player exists, the tap does nothing.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Clearing the field makes the next play tap build a new player. It also fails the
                // loop condition in run(), which ends the polling thread.
                mediaPlayer = null;
                // Resets the bar, since no position exists once the player is released.
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Called once the preparation requested by prepareAsync in onClick has finished. From this
     * point the player can report its duration.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // The maximum is in milliseconds, so progress values match getCurrentPosition and seekTo
        // directly. For example, a 300000 ms track gives a bar from 0 to 300000, and dragging it
        // to the middle seeks to 150000.
        seekBar.setMax(mp.getDuration());
        // Starts the polling loop in run() on its own thread, so the one-second sleeps do not
        // block the UI.
        new Thread(this).start();
    }

    /**
     * Fires both for user drags and for the setProgress calls made by the polling thread and by
     * this method. Only a change made by the user while the player is playing is passed to seekTo,
     * so programmatic updates never feed back into the player.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            // While the player exists but is paused or still preparing, bar changes are ignored:
            // the thumb moves but the playback position does not.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    // Snaps the thumb back to 0, because there is no stream to seek in.
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            // Any exception thrown by the player during the seek disables the bar. It stays
            // disabled until play creates a new player or the view is created again.
            Log.e("seek bar", "" + e);
            bar.setEnabled(false);
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; seeking is handled entirely in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /**
     * Also required by the interface, and intentionally empty.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Stops and releases the player so the stream does not keep playing after the fragment is
     * gone. Setting the field to null also ends any polling thread.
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
     * Runs on a worker thread started by onPrepared or by the resume branch of onClick. It copies
     * the player position into the bar once a second until the stream ends or the player is
     * cleared.
     */
    @Override
    public void run() {
        // Starting at 0 lets the loop run while the duration is positive.
        int currentPosition = 0;
        int total;
        try {
            // Reads the duration once, as the loop's upper bound. If the field has already been
            // cleared, or the player cannot report a duration, the exception ends the thread at
            // once.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // Ends when stop or onDestroy sets the field to null, or when a polled position reaches
        // total. For example, with total 300000 the loop keeps polling through 299000 and exits
        // once a read returns 300000.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // One-second granularity, so the bar can lag the audio by up to a second.
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                // An interrupt ends the thread without a final update.
                return;
            } catch (Exception e) {
                // Covers the player being released or cleared on the main thread between the loop
                // check and the read. The thread ends quietly instead of failing.
                return;
            }
            // This reaches onProgressChanged with fromUser false, so it moves the thumb without
            // seeking the player.
            seekBar.setProgress(currentPosition);
        }
    }
}
