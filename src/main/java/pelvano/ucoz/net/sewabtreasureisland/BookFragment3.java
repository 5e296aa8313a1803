/*
 * Shows one chapter's text and streams its narration from a fixed URL, with a play/pause button, a
 * stop button and a seek bar. The fragment is itself the listener for clicks, seek bar changes and
 * player preparation, and also the Runnable for a background progress thread. The first play tap
 * creates the MediaPlayer and prepares it asynchronously; onPrepared then starts playback and
 * launches the thread, which copies the playback position into the seek bar about once a second.
 * The mediaPlayer field is shared by the UI callbacks and that thread: null means no stream is
 * loaded, and setting it to null on stop or destroy is what ends the thread's loop.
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
 * Because one object handles every listener role, onClick has to tell the two buttons apart by
 * comparing the clicked view, and run() works on whatever player the field holds when it reads it.
 */
public class BookFragment3 extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * The play button doubles as pause: its background is switched between the play and pause
     * drawables to show which action the next tap will take.
     */
    private ImageButton playButton, stopButton;
    /**
     * Null until the first play tap, and null again after stop or onDestroy release it; onClick's
     * branches and run()'s loop condition both depend on this null check, so any new path that
     * releases the player must also clear the field.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Its max is set to the stream duration and its progress to the current position, both in the
     * milliseconds MediaPlayer reports, so one unit of progress is one millisecond of audio.
     */
    private SeekBar seekBar;
    /**
     * Tag for the debug messages logged while the stream is started.
     */
    final String logTag = "myLogs";

    /**
     * Address handed to setDataSource; the player streams it over the network rather than from
     * local storage.
     */
    final String audioUrl = "https://audio.example/chapter15.ogg";

    /**
     * Chapter text placed in the layout's text view; the embedded newlines are the paragraph
     * breaks the view shows.
     */
    private String chapterText = "— 15. The Man of the Island \n\n" +
                                "FROM the side of the hill, which was here steep and stony, a spout of gravel was dislodged and fell " +
                                "rattling and bounding through the trees. My eyes turned instinctively in that direction, and I saw a " +
                                "figure leap with great rapidity behind the trunk of a pine. What it was, whether bear or man or monkey, " +
                                "I could in no wise tell. It seemed dark and shaggy; more I knew not. But the terror of this new apparition " +
                                "brought me to a stand.\n" +
                                "I was now, it seemed, cut off upon both sides; behind me the murderers, before me this lurking nondescript. " +
                                "And immediately I began to prefer the dangers that I knew to those I knew not. Silver himself appeared less " +
                                "terrible in contrast with this creature of the woods, and I turned on my heel, and looking sharply behind " +
                                "me over my shoulder, began to retrace my steps in the direction of the boats.\n" +
                                "Instantly the figure reappeared, and making a wide circuit, began to head me off. I was tired, at any rate; " +
                                "but had I been as fresh as when I rose, I could see it was in vain for me to contend in speed with such an " +
                                "adversary. From trunk to trunk the creature flitted like a deer, running manlike on two legs, but unlike " +
                                "any man that I had ever seen, stooping almost double as it ran. Yet a man it was, I could no longer be in " +
                                "doubt about that.\n" +
                                "I began to recall what I had heard of cannibals. I was within an ace of calling for help. But the mere fact " +
                                "that he was a man, however wild, had somewhat reassured me, and my fear of Silver began to revive in " +
                                "proportion. I stood still, therefore, and cast about for some method of escape; and as I was so thinking, " +
                                "the recollection of my pistol flashed into my mind. As soon as I remembered I was not defenceless, courage " +
                                "glowed again in my heart and I set my face resolutely for this man of the island and walked briskly towards him.\n" +
                                "He was concealed by this time behind another tree trunk; but he must have been watching me closely, for as " +
                                "soon as I began to move in his direction he reappeared and took a step to meet me. Then he hesitated, drew " +
                                "back, came forward again, and at last, to my wonder and confusion, threw himself on his knees and held out " +
                                "his clasped hands in supplication. At that I once more stopped.\n" +
                                "«Who are you?» I asked.\n" +
                                "«Ben Gunn,» he answered, and his voice sounded hoarse and awkward, like a rusty lock. «I'm poor Ben Gunn, " +
                                "I am; and I haven't spoke with a Christian these three years.» I could now see that he was a white man " +
                                "like myself and that his features were even pleasing. His skin, wherever it was exposed, was burnt by " +
                                "the sun; even his lips were black, and his fair eyes looked quite startling in so dark a face. Of all " +
                                "the beggar-men that I had seen or fancied, he was the chief for raggedness. He was clothed with tatters " +
                                "of old ship's canvas and old sea-cloth, and this extraordinary patchwork was all held together by a " +
                                "system of the most various and incongruous fastenings, brass buttons, bits of stick, and loops of " +
                                "tarry gaskin. About his waist he wore an old brass-buckled leather belt, which was the one thing solid " +
                                "in his whole accoutrement.\n" +
                                "«Three years!» I cried. «Were you shipwrecked?»\n" +
                                "«Nay, mate,» said he; «marooned.»\n" +
                                "I had heard the word, and I knew it stood for a horrible kind of punishment common enough among the " +
                                "buccaneers, in which the offender is put ashore with a little powder and shot and left behind on some " +
                                "desolate and distant island.\n" +
                                "«Marooned three years agone,» he continued, «and lived on goats since then, and berries, and oysters. " +
                                "Wherever a man is, says I, a man can do for himself. But, mate, my heart is sore for Christian diet. " +
                                "You mightn't happen to have a piece of cheese about you, now? No? Well, many's the long night I've " +
                                "dreamed of cheese — toasted, mostly — and woke up again, and here I were.»\n" +
                                "«If ever I can get aboard again,» said I, «you shall have cheese by the stone.»\n" +
                                "All this time he had been feeling the stuff of my jacket, smoothing my hands, looking at my boots, " +
                                "and generally, in the intervals of his speech, showing a childish pleasure in the presence of a fellow " +
                                "creature. But at my last words he perked up into a kind of startled slyness.\n" +
                                "«If ever you can get aboard again, says you?» he repeated. «Why, now, who's to hinder you?»\n" +
                                "«Not you, I know,» was my reply.\n" +
                                "«And right you was,» he cried. «Now you — what do you call yourself, mate?»\n" +
                                "«Jim,» I told him.\n" +
                                "«Jim, Jim,» says he, quite pleased apparently. «Well, now, Jim, I've lived that rough as you'd be ashamed " +
                                "to hear of. Now, for instance, you wouldn't think I had had a pious mother — to look at me?» he asked.\n" +
                                "«Why, no, not in particular,» I answered.\n" +
                                "«Ah, well,» said he, «but I had — remarkable pious. And I was a civil, pious boy, and could rattle off " +
                                "my catechism that fast, as you couldn't tell one word from another. And here's what it come to, Jim, " +
                                "and it begun with chuck-farthen on the blessed grave-stones! That's what it begun with, but it went " +
                                "further'n that; and so my mother told me, and predicked the whole, she did, the pious woman! But it were " +
                                "Providence that put me here. I've thought it all out in this here lonely island, and I'm back on piety. " +
                                "You don't catch me tasting rum so much, but just a thimbleful for luck, of course, the first chance I have. " +
                                "I'm bound I'll be good, and I see the way to. And, Jim»\n" +
                                "— looking all round him and lowering his voice to a whisper — «I'm rich.»\n" +
                                "I now felt sure that the poor fellow had gone crazy in his solitude, and I suppose I must have shown the " +
                                "feeling in my face, for he repeated the statement hotly: «Rich! Rich! I says. And I'll tell you what: I'll " +
                                "make a man of you, Jim. Ah, Jim, you'll bless your stars, you will, you was the first that found me!»\n" +
                                "And at this there came suddenly a lowering shadow over his face, and he tightened his grasp upon my hand " +
                                "and raised a forefinger threateningly before my eyes.\n" +
                                "«Now, Jim, you tell me true: that ain't Flint's ship?» he asked.\n" +
                                "At this I had a happy inspiration. I began to believe that I had found an ally, and I answered him at once.\n" +
                                "«It's not Flint's ship, and Flint is dead; but I'll tell you true, as you ask me — there are some of Flint's " +
                                "hands aboard; worse luck for the rest of us.»\n" +
                                "«Not a man — with one — leg?» he gasped.\n" +
                                "«Silver?» I asked.\n" +
                                "«Ah, Silver!» says he. «That were his name.»\n" +
                                "«He's the cook, and the ringleader too.»\n" +
                                "He was still holding me by the wrist, and at that he give it quite a wring.\n" +
                                "«If you was sent by Long John,» he said, «I'm as good as pork, and I know it. But where was you, do you suppose?»\n" +
                                "I had made my mind up in a moment, and by way of answer told him the whole story of our voyage and the " +
                                "predicament in which we found ourselves. He heard me with the keenest interest, and when I had done he " +
                                "patted me on the head.\n" +
                                "«You're a good lad, Jim,» he said; «and you're all in a clove hitch, ain't you? Well, you just put your " +
                                "trust in Ben Gunn — Ben Gunn's the man to do it. Would you think it likely, now, that your squire would " +
                                "prove a liberal-minded one in case of help — him being in a clove hitch, as you remark?»\n" +
                                "I told him the squire was the most liberal of men.\n" +
                                "«Aye, but you see,» returned Ben Gunn, «I didn't mean giving me a gate to keep, and a suit of livery clothes, " +
                                "and such; that's not my mark, Jim. What I mean is, would he be likely to come down to the toon of, say " +
                                "one thousand pounds out of money that's as good as a man's own already?»\n" +
                                "«I am sure he would,» said I. «As it was, all hands were to share.»\n" +
                                "«AND a passage home?» he added with a look of great shrewdness.\n" +
                                "«Why,» I cried, «the squire's a gentleman. And besides, if we got rid of the others, we should want you " +
                                "to help work the vessel home.»\n" +
                                "«Ah,» said he, «so you would.» And he seemed very much relieved.\n" +
                                "«Now, I'll tell you what,» he went on. «So much I'll tell you, and no more. I were in Flint's ship when " +
                                "he buried the treasure; he and six along — six strong seamen. They was ashore nigh on a week, and us " +
                                "standing off and on in the old WALRUS. One fine day up went the signal, and here come Flint by himself " +
                                "in a little boat, and his head done up in a blue scarf. The sun was getting up, and mortal white he " +
                                "looked about the cutwater. But, there he was, you mind, and the six all dead — dead and buried. How " +
                                "he done it, not a man aboard us could make out. It was battle, murder, and sudden death, leastways — " +
                                "him against six. Billy Bones was the mate; Long John, he was quartermaster; and they asked him where " +
                                "the treasure was. 'Ah,' says he, 'you can go ashore, if you like, and stay,' he says; 'but as for the " +
                                "ship, she'll beat up for more, by thunder!' That's what he said.\n" +
                                "«Well, I was in another ship three years back, and we sighted this island. 'Boys,' said I, 'here's " +
                                "Flint's treasure; let's land and find it.' The cap'n was displeased at that, but my messmates were " +
                                "all of a mind and landed. Twelve days they looked for it, and every day they had the worse word for " +
                                "me, until one fine morning all hands went aboard. 'As for you, Benjamin Gunn,' says they, 'here's a " +
                                "musket,' they says, 'and a spade, and pick-axe. You can stay here and find Flint's money for yourself,' " +
                                "they says.\n" +
                                "«Well, Jim, three years have I been here, and not a bite of Christian diet from that day to this. But " +
                                "now, you look here; look at me. Do I look like a man before the mast? No, says you. Nor I weren't, " +
                                "neither, I says.» And with that he winked and pinched me hard.\n" +
                                "«Just you mention them words to your squire, Jim,» he went on. «Nor he weren't, neither — that's the " +
                                "words. Three years he were the man of this island, light and dark, fair and rain; and sometimes he " +
                                "would maybe think upon a prayer (says you), and sometimes he would maybe think of his old mother, " +
                                "so be as she's alive (you'll say); but the most part of Gunn's time (this is what you'll say) — the " +
                                "most part of his time was took up with another matter. And then you'll give him a nip, like I do.»\n" +
                                "And he pinched me again in the most confidential manner. «Then,» he continued, «then you'll up, and " +
                                "you'll say this: Gunn is a good man (you'll say), and he puts a precious sight more confidence — a " +
                                "precious sight, mind that — in a gen'leman born than in these gen'leman of fortune, having been one " +
                                "hisself.»\n" +
                                "«Well,» I said, «I don't understand one word that you've been saying. But that's neither here nor " +
                                "there; for how am I to get on board?»\n" +
                                "«Ah,» said he, «that's the hitch, for sure. Well, there's my boat, that I made with my two hands. " +
                                "I keep her under the white rock. If the worst come to the worst, we might try that after dark. Hi!» " +
                                "he broke out. «What's that?»\n" +
                                "For just then, although the sun had still an hour or two to run, all the echoes of the island awoke " +
                                "and bellowed to the thunder of a cannon.\n" +
                                "«They have begun to fight!» I cried. «Follow me.»\n" +
                                "And I began to run towards the anchorage, my terrors all forgotten, while close at my side the marooned " +
                                "man in his goatskins trotted easily and lightly.\n" +
                                "«Left, left,» says he; «keep to your left hand, mate Jim! Under the trees with you! Theer's where I killed " +
                                "my first goat. They don't come down here now; they're all mastheaded on them mountings for the fear of " +
                                "Benjamin Gunn. Ah! And there's the cetemery» — cemetery, he must have meant. «You see the mounds? I come " +
                                "here and prayed, nows and thens, when I thought maybe a Sunday would be about doo. It weren't quite a " +
                                "chapel, but it seemed more solemn like; and then, says you, Ben Gunn was short-handed — no chapling, " +
                                "nor so much as a Bible and a flag, you says.»\nSo he kept talking as I ran, neither expecting nor receiving " +
                                "any answer.\nThe cannon-shot was followed after a considerable interval by a volley of small arms.\n" +
                                "Another pause, and then, not a quarter of a mile in front of me, I beheld the Union Jack flutter in the air above a wood.\n";

    /**
     * Takes no arguments and sets no argument bundle, since the chapter text and audio address are
     * fixed fields.
     */
    public static BookFragment3 newInstance() {
        return new BookFragment3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        View v = inflater.inflate(R.layout.book, container, false);
        // Without this call the host never calls onCreateOptionsMenu for this fragment, so the
        // fragment's menu items would not appear.
        setHasOptionsMenu(true);

        // The seek bar and both buttons are looked up by id in the layout just inflated, so they
        // exist only once onCreateView has run.
        seekBar = (SeekBar)v.findViewById(R.id.seekBar1);
        playButton = (ImageButton)v.findViewById(R.id.button1);
        stopButton = (ImageButton)v.findViewById(R.id.button3);

        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        // Registered before any player exists, so drags made before playback reach
        // onProgressChanged and are snapped back to zero there.
        seekBar.setOnSeekBarChangeListener(this);

        // Left enabled even without a player so a touch produces the "not running" toast instead
        // of being silently ignored.
        seekBar.setEnabled(true);

        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(chapterText);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds this fragment's menu entries to the host's menu, which the setHasOptionsMenu call
        // in onCreateView enables.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    /**
     * The play button cycles through three states from the field alone: null creates and prepares
     * a new player, a playing player is paused, and any other non-null player is started; the stop
     * button releases the player.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(playButton)) {
            if (mediaPlayer == null) {
                try {
                    Log.d(logTag, "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    // The data source must be set before preparation, as MediaPlayer's state
                    // machine requires; this is the call that can throw IOException.
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d(logTag, "prepareAsync");
                    // The listener is attached before prepareAsync so the prepared callback cannot
                    // be missed.
                    mediaPlayer.setOnPreparedListener(this);
                    // Returns at once while the stream buffers off the UI thread; playback does
                    // not start here but in onPrepared.
                    mediaPlayer.prepareAsync();
                    // Re-enables the bar in case an earlier seek failure disabled it in
                    // onProgressChanged.
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    // On failure the partly set-up player is released and the field cleared, so
                    // the next play tap starts again from the null branch.
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else if (mediaPlayer.isPlaying()) {
                // Pausing keeps the position; the progress thread is not stopped and keeps
                // polling, since its loop ends only at the duration or on null.
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                // Resuming after a pause also resets the bar's max and starts another progress
                // thread, the same steps onPrepared takes for the first start.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                seekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        if (v.equals(stopButton)) {
            // A paused player is not playing, so the positive duration test is what lets stop work
            // while paused as well as while playing.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Clearing the field makes the progress thread leave its loop at its next check,
                // and makes the next play tap build a fresh player.
                mediaPlayer = null;
                // This programmatic reset calls onProgressChanged with the field already null, so
                // that method's null branch runs and its toast is shown.
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playButton.setBackgroundResource(R.drawable.pause);
        seekBar.setMax(mp.getDuration());
        // The thread is started after start() so its first getDuration call sees the prepared
        // stream.
        new Thread(this).start();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    // Snapping back to 0 calls this method once more with progress 0, and that
                    // nested call stops there because setting 0 again changes nothing.
                    bar.setProgress(0);
                }
            } else if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            // Any player error disables the bar so further drags cannot reach the player; only
            // creating a new player in onClick enables it again.
            Log.e("seek bar", "" + e);
            bar.setEnabled(false);
        }
    }

    /**
     * Required by the listener interface; seeking is handled entirely in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    /**
     * Required by the listener interface as well; releasing the thumb needs no extra step.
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
        // Starting at 0 lets the loop run whenever the duration is positive; a duration of 0 or
        // less, such as the -1 MediaPlayer reports when none is known, skips the loop entirely.
        int currentPosition = 0;
        int total;
        try {
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }
        // The null test only covers the moment of the check; a release on the UI thread between
        // this test and the position read is handled by the catch below.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // The one-second sleep sets the update step: for a 120000 ms stream the bar
                // advances in jumps of about 1000, roughly 120 updates from start to end.
                Thread.sleep(1000);
                // On a player released or cleared since the loop check this throws, an
                // IllegalStateException or a NullPointerException, and the general catch below
                // then ends the thread.
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                // An interrupt ends polling without touching the seek bar.
                return;
            } catch (Exception e) {
                return;
            }
            // This change reaches onProgressChanged with fromUser false, so it never triggers a
            // seek back into the player.
            seekBar.setProgress(currentPosition);
        }
    }
}
