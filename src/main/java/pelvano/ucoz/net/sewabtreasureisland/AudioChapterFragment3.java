/*
 * Shows the text of one book chapter and plays that chapter's audio from a network stream, using
 * play/pause and stop buttons and a seek bar. onCreateView wires the views to the fragment itself.
 * The first play press builds a MediaPlayer and prepares it asynchronously. onPrepared then starts
 * playback and launches run() on a new thread, which copies the playback position into the seek
 * bar once a second. User drags on the bar come back through onProgressChanged as seeks. Stop and
 * onDestroy release the player and null the shared mediaPlayer field, which run() and
 * onProgressChanged test before use. An options menu swaps the displayed text among three
 * versions.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * The fragment is its own listener for four roles: the player's prepared callback, clicks on both
 * buttons, seek bar changes, and the Runnable body of the progress thread. All four read and write
 * the same fields, so one instance holds all the playback state. The Runnable runs on a background
 * thread while the other three callbacks arrive on the main thread.
 */
public class AudioChapterFragment3 extends Fragment implements
        MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        Runnable {

    final String logTag = "myLogs";
    /**
     * The remote audio location passed to setDataSource when the player is first created. The
     * audio streams from the network, so play needs network access. If setDataSource fails, the
     * player is thrown away and a later play press tries this same location again.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/7uzntsvbbnixv3t/chapter27.ogg";

    /**
     * Starts out null; the play button assigns it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Bound in onCreateView. Its max is set to the player's duration and its progress to the
     * player's current position, so every value on the bar is in milliseconds. seekTo takes those
     * values directly, with no conversion.
     */
    private SeekBar seekBar;
    /**
     * Serves as both play and pause. Its background drawable follows the player state: pause while
     * audio runs, play after a pause. Stopping does not reset the drawable.
     */
    private ImageButton playButton;
    /**
     * Tears down the player, but only if it exists and is either playing or reports a positive
     * duration. See onClick.
     */
    private ImageButton stopButton;

    /**
     * Factory that returns a fresh fragment with no arguments Bundle. All state is created in
     * onCreateView or on the first play press, so nothing has to be passed in.
     */
    public static AudioChapterFragment3 newInstance() {
        return new AudioChapterFragment3();
    }

    /**
     * English chapter text that the TextView shows by default. It is set again when the R.id.eng
     * menu item is chosen. Paragraphs are separated by single newline characters, and the text
     * begins with a dash and the chapter title.
     */
    private String chapterText = "— 27. «Pieces of Eight»\n\n"

            + "OWING to the cant of the vessel, the masts hung far out over "
            + "the water, and from my perch on the cross-trees I had nothing "
            + "below me but the surface of the bay. Hands, who was not so far "
            + "up, was in consequence nearer to the ship and fell between me "
            + "and the bulwarks. He rose once to the surface in a lather of foam "
            + "and blood and then sank again for good. As the water settled, I "
            + "could see him lying huddled together on the clean, bright sand in "
            + "the shadow of the vessel's sides. A fish or two whipped past his "
            + "body. Sometimes, by the quivering of the water, he appeared to move a "
            + "little, as if he were trying to rise. But he was dead enough, for all "
            + "that, being both shot and drowned, and was food for fish in the very "
            + "place where he had designed my slaughter.\n"
            + "I was no sooner certain of this than I began to feel sick, faint, and "
            + "terrified. The hot blood was running over my back and chest. The "
            + "dirk, where it had pinned my shoulder to the mast, seemed to burn "
            + "like a hot iron; yet it was not so much these real sufferings that "
            + "distressed me, for these, it seemed to me, I could bear without a "
            + "murmur; it was the horror I had upon my mind of falling from the "
            + "cross-trees into that still green water, beside the body of the "
            + "coxswain.\n"
            + "I clung with both hands till my nails ached, and I shut my eyes as if "
            + "to cover up the peril. Gradually my mind came back again, my pulses "
            + "quieted down to a more natural time, and I was once more in "
            + "possession of myself.\n"
            + "It was my first thought to pluck forth the dirk, but either it stuck "
            + "too hard or my nerve failed me, and I desisted with a violent shudder. "
            + "Oddly enough, that very shudder did the business. The knife, in fact, "
            + "had come the nearest in the world to missing me altogether; it held me "
            + "by a mere pinch of skin, and this the shudder tore away. The blood ran "
            + "down the faster, to be sure, but I was my own master again and only "
            + "tacked to the mast by my coat and shirt.\n"
            + "These last I broke through with a sudden jerk, and then regained the "
            + "deck by the starboard shrouds. For nothing in the world would I have "
            + "again ventured, shaken as I was, upon the overhanging port shrouds "
            + "from which Israel had so lately fallen.\n"
            + "I went below and did what I could for my wound; it pained me a good "
            + "deal and still bled freely, but it was neither deep nor dangerous, nor "
            + "did it greatly gall me when I used my arm. Then I looked around me, "
            + "and as the ship was now, in a sense, my own, I began to think of "
            + "clearing it from its last passenger — the dead man, O'Brien.\n"
            + "He had pitched, as I have said, against the bulwarks, where he lay "
            + "like some horrible, ungainly sort of puppet, life-size, indeed, but "
            + "how different from life's colour or life's comeliness! In that position "
            + "I could easily have my way with him, and as the habit of tragical "
            + "adventures had worn off almost all my terror for the dead, I took him "
            + "by the waist as if he had been a sack of bran and with one good heave, "
            + "tumbled him overboard. He went in with a sounding plunge; the red cap "
            + "came off and remained floating on the surface; and as soon as the "
            + "splash subsided, I could see him and Israel lying side by side, both "
            + "wavering with the tremulous movement of the water. O'Brien, though "
            + "still quite a young man, was very bald. There he lay, with that bald "
            + "head across the knees of the man who had killed him and the quick "
            + "fishes steering to and fro over both.\n"
            + "I was now alone upon the ship; the tide had just turned. The sun was "
            + "within so few degrees of setting that already the shadow of the pines "
            + "upon the western shore began to reach right across the anchorage and "
            + "fall in patterns on the deck. The evening breeze had sprung up, and "
            + "though it was well warded off by the hill with the two peaks upon the "
            + "east, the cordage had begun to sing a little softly to itself and the "
            + "idle sails to rattle to and fro.\n"
            + "I began to see a danger to the ship. The jibs I speedily doused and "
            + "brought tumbling to the deck, but the main-sail was a harder matter. "
            + "Of course, when the schooner canted over, the boom had swung out-board, "
            + "and the cap of it and a foot or two of sail hung even under water. I "
            + "thought this made it still more dangerous; yet the strain was so heavy "
            + "that I half feared to meddle. At last I got my knife and cut the "
            + "halyards. The peak dropped instantly, a great belly of loose canvas "
            + "floated broad upon the water, and since, pull as I liked, I could not "
            + "budge the downhall, that was the extent of what I could accomplish. For "
            + "the rest, the HISPANIOLA must trust to luck, like myself.\n"
            + "By this time the whole anchorage had fallen into shadow — the last rays, "
            + "I remember, falling through a glade of the wood and shining bright as "
            + "jewels on the flowery mantle of the wreck. It began to be chill; the "
            + "tide was rapidly fleeting seaward, the schooner settling more and more "
            + "on her beam-ends.\n"
            + "I scrambled forward and looked over. It seemed shallow enough, and "
            + "holding the cut hawser in both hands for a last security, I let myself "
            + "drop softly overboard. The water scarcely reached my waist; the sand "
            + "was firm and covered with ripple marks, and I waded ashore in great "
            + "spirits, leaving the HISPANIOLA on her side, with her main-sail "
            + "trailing wide upon the surface of the bay. About the same time, the "
            + "sun went fairly down and the breeze whistled low in the dusk among the "
            + "tossing pines. At least, and at last, I was off the sea, nor had I "
            + "returned thence empty-handed. There lay the schooner, clear at last "
            + "from buccaneers and ready for our own men to board and get to sea "
            + "again. I had nothing nearer my fancy than to get home to the stockade "
            + "and boast of my achievements. Possibly I might be blamed a bit for my "
            + "truantry, but the recapture of the HISPANIOLA was a clenching answer, "
            + "and I hoped that even Captain Smollett would confess I had not lost my "
            + "time.\n"
            + "So thinking, and in famous spirits, I began to set my face homeward for "
            + "the block house and my companions. I remembered that the most easterly "
            + "of the rivers which drain into Captain Kidd's anchorage ran from the "
            + "two-peaked hill upon my left, and I bent my course in that direction "
            + "that I might pass the stream while it was small. The wood was pretty "
            + "open, and keeping along the lower spurs, I had soon turned the corner "
            + "of that hill, and not long after waded to the mid-calf across the "
            + "watercourse. This brought me near to where I had encountered Ben Gunn, "
            + "the maroon; and I walked more circumspectly, keeping an eye on every "
            + "side. The dusk had come nigh hand completely, and as I opened out the "
            + "cleft between the two peaks, I became aware of a wavering glow against "
            + "the sky, where, as I judged, the man of the island was cooking his "
            + "supper before a roaring fire. And yet I wondered, in my heart, that he "
            + "should show himself so careless. For if I could see this radiance, "
            + "might it not reach the eyes of Silver himself where he camped upon the "
            + "shore among the marshes?\n"
            + "Gradually the night fell blacker; it was all I could do to guide myself "
            + "even roughly towards my destination; the double hill behind me and the "
            + "Spy-glass on my right hand loomed faint and fainter; the stars were few "
            + "and pale; and in the low ground where I wandered I kept tripping among "
            + "bushes and rolling into sandy pits. Suddenly a kind of brightness fell "
            + "about me. I looked up; a pale glimmer of moonbeams had alighted on the "
            + "summit of the Spy-glass, and soon after I saw something broad and "
            + "silvery moving low down behind the trees, and knew the moon had risen.\n"
            + "With this to help me, I passed rapidly over what remained to me of my "
            + "journey, and sometimes walking, sometimes running, impatiently drew "
            + "near to the stockade. Yet, as I began to thread the grove that lies "
            + "before it, I was not so thoughtless but that I slacked my pace and went "
            + "a trifle warily. It would have been a poor end of my adventures to get "
            + "shot down by my own party in mistake.\n"
            + "The moon was climbing higher and higher, its light began to fall here "
            + "and there in masses through the more open districts of the wood, and "
            + "right in front of me a glow of a different colour appeared among the "
            + "trees. It was red and hot, and now and again it was a little darkened "
            + "— as it were, the embers of a bonfire smouldering. For the life of me I "
            + "could not think what it might be. At last I came right down upon the "
            + "borders of the clearing. The western end was already steeped in "
            + "moon-shine; the rest, and the block house itself, still lay in a black "
            + "shadow chequered with long silvery streaks of light. On the other side "
            + "of the house an immense fire had burned itself into clear embers and "
            + "shed a steady, red reverberation, contrasted strongly with the mellow "
            + "paleness of the moon. There was not a soul stirring nor a sound beside "
            + "the noises of the breeze. I stopped, with much wonder in my heart, and "
            + "perhaps a little terror also. It had not been our way to build great "
            + "fires; we were, indeed, by the captain's orders, somewhat niggardly of "
            + "firewood, and I began to fear that something had gone wrong while I was "
            + "absent. I stole round by the eastern end, keeping close in shadow, and "
            + "at a convenient place, where the darkness was thickest, crossed the "
            + "palisade.\n"
            + "To make assurance surer, I got upon my hands and knees and crawled, "
            + "without a sound, towards the corner of the house. As I drew nearer, my "
            + "heart was suddenly and greatly lightened. It is not a pleasant noise in "
            + "itself, and I have often complained of it at other times, but just then "
            + "it was like music to hear my friends snoring together so loud and "
            + "peaceful in their sleep. The sea-cry of the watch, that beautiful "
            + "«All's well,» never fell more reassuringly on my ear.\n"
            + "In the meantime, there was no doubt of one thing; they kept an infamous "
            + "bad watch. If it had been Silver and his lads that were now creeping in "
            + "on them, not a soul would have seen daybreak. That was what it was, "
            + "thought I, to have the captain wounded; and again I blamed myself "
            + "sharply for leaving them in that danger with so few to mount guard.\n"
            + "By this time I had got to the door and stood up. All was dark within, "
            + "so that I could distinguish nothing by the eye. As for sounds, there was "
            + "the steady drone of the snorers and a small occasional noise, a "
            + "flickering or pecking that I could in no way account for.\n"
            + "With my arms before me I walked steadily in. I should lie down in my "
            + "own place (I thought with a silent chuckle) and enjoy their faces when "
            + "they found me in the morning. My foot struck something yielding — it was "
            + "a sleeper's leg; and he turned and groaned, but without awaking. And "
            + "then, all of a sudden, a shrill voice broke forth out of the darkness:\n"
            + "«Pieces of eight! Pieces of eight! Pieces of eight! "
            + "Pieces of eight! Pieces of eight!» and so forth, without pause or "
            + "change, like the clacking of a tiny mill.\n"
            + "Silver's green parrot, Captain Flint! It was she whom I had heard "
            + "pecking at a piece of bark; it was she, keeping better watch than any "
            + "human being, who thus announced my arrival with her wearisome refrain. "
            + "I had no time left me to recover. At the sharp, clipping tone of the "
            + "parrot, the sleepers awoke and sprang up; and with a mighty oath, the "
            + "voice of Silver cried, «Who goes?»\n"
            + "I turned to run, struck violently against one person, recoiled, and ran "
            + "full into the arms of a second, who for his part closed upon and held "
            + "me tight.\n"
            + "«Bring a torch, Dick,» said Silver when my capture was thus assured.\n"
            + "And one of the men left the log-house and presently returned with a "
            + "lighted brand.\n";

    /**
     * Builds the view tree and connects it to this fragment. No MediaPlayer is created here;
     * playback waits for the play button. The returned view is what getView() later gives back to
     * onOptionsItemSelected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself. Passing true would attach it here as well.
        View v = inflater.inflate(R.layout.book, container, false);
        // Without this call the host never invokes onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment, so the language menu would not appear.
        setHasOptionsMenu(true);

        // The cast requires R.id.seekBar1 in R.layout.book to be a SeekBar. The same applies to
        // the two ImageButton ids below. A mismatch throws ClassCastException when the view is
        // created.
        seekBar = (SeekBar) v.findViewById(R.id.seekBar1);
        playButton = (ImageButton) v.findViewById(R.id.button1);
        stopButton = (ImageButton) v.findViewById(R.id.button3);

        // Both buttons share one listener, this fragment. onClick tells them apart by comparing
        // the clicked view against these two fields, so the fields must be assigned before any
        // click can arrive.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        // The seek bar is enabled before any player exists. Example: dragging it to 5000 now
        // reaches onProgressChanged with mediaPlayer null, which shows the "Media is not running"
        // toast and snaps the bar back to 0.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(true);

        TextView text = (TextView) v.findViewById(R.id.text);
        // The default text is the English chapter. The menu can replace it later, but recreating
        // the view brings back this English text.
        text.setText(chapterText);

        return v;
    }

    /**
     * Adds the items from R.menu.menu_fragment to the host's options menu. This runs only because
     * setHasOptionsMenu(true) was called in onCreateView. The item ids handled in
     * onOptionsItemSelected are expected to come from this menu resource.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    /**
     * Each handled item replaces the whole content of the chapter TextView with one complete
     * string. It does not append. Changing the text does not touch the player, so audio keeps
     * playing while the text changes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast requires R.id.text to resolve to a TextView in the view tree returned by getView().
        // Any other result fails here, before any menu item is handled.
        TextView view = (TextView) getView().findViewById(R.id.text);

        // Every handled id returns true so the selection counts as consumed. Ids not listed here
        // fall through to super.onOptionsItemSelected.
        switch (item.getItemId()) {
            // Restores the English text from the chapterText field, which is the same string
            // onCreateView set first.
            case R.id.eng:
                view.setText(chapterText);
                return true;
            case R.id.rus:
                // Shows a Russian version of the chapter. The string is a literal built inside
                // this case, not a field, so this call is the only place it exists. It is built
                // anew each time the item is chosen.
                view.setText("\n" +
                                        "Глава 27 \n" +
                                        "«ПИАСТРЫ!»\n" +
                                        "\n" +
                                        "Судно накренилось так сильно, что мачты повисли прямо над водой. Я сидел на " +
                                        "салинге, как на насесте, и подо мной была вода залива. Хендс, взобравшийся " +
                                        "не так высоко, как я, находился ближе к палубе и упал в воду между мной и " +
                                        "фальшбортом. Всего один раз вынырнул он на поверхность в окровавленной пене " +
                                        "и погрузился навеки. Когда вода успокоилась, я увидел его. Он лежал на " +
                                        "чистом, светлом песке в тени судна. Две рыбки проплыли над его телом. " +
                                        "Иногда благодаря колебанию воды казалось, что он шевелится и пытается встать. " +
                                        "Впрочем, он был вдвойне мертвецом: и прострелен пулей, и захлебнулся в воде. " +
                                        "Он стал пищей для рыб на том самом месте, где собирался прикончить меня.\n" +
                                        "Я чувствовал тошноту, головокружение, испуг. Горячие струйки крови текли у " +
                                        "меня по спине и груди. Кинжал, пригвоздивший мое плечо к мачте, жег меня, " +
                                        "как раскаленное железо. Но не боль страшила меня — такую боль я мог бы " +
                                        "вынести без стона, — меня ужасала мысль, что я могу сорваться с салинга в " +
                                        "эту спокойную зеленую воду, туда, где лежит мертвый боцман.\n" +
                                        "Я с такой силой обеими руками вцепился в салинг, что стало больно пальцам. " +
                                        "Я закрыл глаза, чтобы не видеть опасности. Мало-помалу голова моя " +
                                        "прояснилась, сердце стало биться спокойнее и ко мне вернулось самообладание.\n" +
                                        "Прежде всего я попытался вытащить кинжал. Однако либо он слишком глубоко " +
                                        "вонзился в мачту, либо нервы мои были слишком расстроены, но вытащить его мне " +
                                        "никак не удавалось. Дрожь охватила меня. И, как ни странно, именно эта дрожь " +
                                        "помогла мне. Кинжал задел меня только чуть-чуть, зацепив лишь клочок кожи, и, " +
                                        "когда я задрожал, кожа порвалась. Кровь потекла сильнее прежнего, но зато я " +
                                        "стал свободен. Впрочем, мой камзол и рубашка все еще были пригвождены к " +
                                        "мачте.\n" +
                                        "Рванувшись, я освободился совсем. На палубу я вернулся по вантам " +
                                        "правого борта. Никакая сила не заставила бы меня спуститься по тем самым " +
                                        "вантам, с которых только что сорвался Израэль.\n" +
                                        "Я сошел в каюту и попытался " +
                                        "перевязать себе рану. Она причиняла мне сильную боль. Кровь все еще текла. Но " +
                                        "рана была не глубока и не опасна и не мешала мне двигать рукой. Я осмотрелся " +
                                        "вокруг. Теперь корабль принадлежал мне одному, и я стал подумывать, как бы "+
                                        "избавиться от последнего пассажира — от мертвого О'Брайена.\n" +
                                        "Я уже говорил, что он скатился к самому фальшборту. Он лежал там, как " +
                                        "страшная, неуклюжая кукла. Огромная кукла, такого же роста, как живой " +
                                        "человек, но лишенная всех красок и обаяния жизни. Справиться с ним мне было " +
                                        "нетрудно — за время моих трагических приключений я уже привык к мертвецам и " +
                                        "почти перестал их бояться. Я поднял его за пояс, как мешок с отрубями, и " +
                                        "одним взмахом швырнул через борт. Он упал с громким всплеском. Красный колпак " +
                                        "слетел у него с головы и поплыл. Когда муть, поднятая падением трупа, " +
                                        "улеглась, я отчетливо увидел их обоих: О'Брайена и Израэля. Они лежали рядом. " +
                                        "Вода, двигаясь, покачивала их. О'Брайен, несмотря на свою молодость, был " +
                                        "совершенно плешив. Он лежал, положив плешивую голову на колени своего убийцы. " +
                                        "Быстрые рыбки проносились над ними обоими.\n" +
                                        "Я остался на корабле один. Только что начался отлив. Солнце стояло уже так " +
                                        "низко, что тени сосен западного берега пересекли бухту и достигли палубы. " +
                                        "Подул вечерний бриз, и, хотя с востока бухту защищал холм с двумя вершинами, " +
                                        "снасти начали гудеть, а паруса — раскачиваться и хлопать.\n" +
                                        "Я увидел, что судну грозит опасность. Быстро свернул я кливера и опустил их " +
                                        "на палубу. Но опустить грот было куда труднее. Когда шхуна накренилась, " +
                                        "гик перекинулся за борт, и конец его с двумя-тремя футами паруса оказался даже " +
                                        "под водой. От этого положение стало еще опаснее. Но задача была столь трудна, " +
                                        "что я ни к чему не решился прикоснуться. Наконец я вынул нож и перерезал фалы. "+
                                        " Гафель  сразу опустился, и большое брюхо повисшего паруса поплыло по водяной "+
                                        "поверхности. Как я ни бился, я не мог ничего сделать с ниралом.  Это было "+
                                        "выше моих сил. Ну что же, приходилось кинуть «Испаньолу» на произвол судьбы. "+
                                        "Я ведь и сам был кинут на произвол судьбы.\n" +
                                        "Тем временем бухту окутали сумерки. Последние солнечные лучи, пробившись " +
                                        "через лесную прогалину, сияли на парусах корабля, как драгоценные камни на " +
                                        "королевской мантии. Становилось холодно. Вода, увлекаемая отливом, уходила, и " +
                                        "шхуна все больше ложилась на бок.\n" +
                                        "Я пробрался на нос и глянул вниз. Под носом было очень мелко, и я, на " +
                                        "всякий случай обеими руками уцепившись за канат, осторожно перелез через " +
                                        "борт. Вода едва доходила мне до пояса. Песок был плотный, изрытый " +
                                        "волнами, и я бодро вышел на берег, оставив «Испаньолу» лежать на боку и " +
                                        "полоскать свой парус в воде. Солнце зашло, и в соснах шумел ветер.\n" +
                                        "Итак, морские мои похождения кончились. И кончились несомненной удачей: шхуна " +
                                        "вырвана из рук бандитов, и мы можем хоть сейчас отправиться на ней в океан. Я "+
                                        "мечтал поскорее вернуться домой, в нашу крепость, и похвастать своими "+
                                        "подвигами. Вероятно, меня слегка пожурят за самовольную отлучку, но захват "+
                                        "«Испаньолы» загладит все, и даже сам капитан Смоллетт должен будет признать "+
                                        "мои заслуги.\n" +
                                        "Размышляя таким образом, в прекрасном состоянии духа, я пустился в путь и " +
                                        "направился к частоколу, за которым, как я полагал, меня поджидали друзья. Я " +
                                        "хорошо помнил, что самая восточная из речушек, впадающих в бухту капитана " +
                                        "Кидда, начинается у двуглавого холма. И я свернул налево, к этому холму, " +
                                        "рассчитывая перейти речку в самом узком месте. Лес был довольно редкий. " +
                                        "Шагая по косогору, я вскоре обогнул край холма и перешел речку вброд.\n" +
                                        "Это было как раз то место, где я встретил Бена Ганна. Я стал пробираться " +
                                        "осторожнее, зорко посматривая по сторонам. Стало совсем темно. Пройдя через " +
                                        "расселину между двумя вершинами холма, я увидел на небе колеблющийся " +
                                        "отблеск костра. Я решил, что, вероятно, Бен Ганн готовит себе на пылающем " +
                                        "костре ужин, и в глубине души подивился его неосторожности. Если этот " +
                                        "отблеск вижу я, его может увидеть и Сильвер из своего лагеря на болоте.\n" +
                                        "Ночь становилась все темнее. Я с трудом находил дорогу. Двуглавый холм позади " +
                                        "и вершина Подзорной Трубы справа служили мне единственными вехами, но " +
                                        "очертания их все больше расплывались во мраке. Тускло мерцали редкие звезды. " +
                                        "В темноте я натыкался на кусты и сваливался в песчаные ямы.\n" +
                                        "Вдруг стало немного светлее. Я глянул вверх. Бледное сияние озарило вершину " +
                                        "Подзорной Трубы. Внизу, сквозь чащу деревьев, я увидел что-то большое, " +
                                        "серебряное и понял, что это взошла луна.\n" +
                                        "Идти стало гораздо легче, и я ускорил шаги. По временам я даже бежал — так не " +
                                        "терпелось мне поскорее добраться до частокола. Но, вступив в рощу, окружающую " +
                                        "нашу крепость, я вспомнил об осторожности и пошел немного медленнее. Печально " +
                                        "кончились бы мои похождения, если бы я, принятый по ошибке за врага, был " +
                                        "застрелен своими друзьями.\n" +
                                        "Луна плыла все выше и выше. Все лесные полянки были залиты ее светом. Но прямо " +
                                        "перед собой между деревьями я заметил какое-то сияние, совсем не похожее на " +
                                        "лунное. Оно было горячее, краснее, а по временам как будто становилось темнее. " +
                                        "Очевидно, это был костер, который дымился и покрывался золой.\n" +
                                        "Что же там такое, черт возьми?\n" +
                                        "Наконец я добрался до опушки. Западный край частокола был озарен луной. Весь " +
                                        "остальной частокол и самый дом находились во мраке, кое-где прорезанном " +
                                        "длинными серебристыми полосами. А за домом пылал громадный костер. Его " +
                                        "багряные отсветы ярко выделялись среди нежных и бледных отсветов луны. Нигде " +
                                        "ни души. Ни звука. Только ветер шумит в ветвях.\n" +
                                        "Я остановился, удивленный и, пожалуй, немного испуганный. Мы никогда не " +
                                        "разводили больших костров. По приказанию капитана мы всегда берегли топливо. " +
                                        "И я стал опасаться, не случилось ли чего-нибудь с моими друзьями, пока меня " +
                                        "не было здесь.\n" +
                                        "Я пробрался к восточному краю укрепления, все время держась в тени, и перелез " +
                                        "через частокол в том месте, где темнота была гуще всего.\n" +
                                        "Чтобы не поднимать тревоги, я опустился на четвереньки и беззвучно пополз к " +
                                        "углу дома. И вдруг облегченно вздохнул. Я терпеть не могу храпа; меня мучат " +
                                        "люди, которые храпят во сне. Но на этот раз громкий и мирный храп моих друзей " +
                                        "показался мне музыкой. Он успокоил меня, как успокаивает на море " +
                                        "восхитительный ночной крик вахтенного: «Все в порядке!»\n" +
                                        "Одно мне было ясно: они спят без всякой охраны. Если бы вместо меня к ним " +
                                        "подкрадывался сейчас Сильвер со своей шайкой, ни один из них не увидел бы " +
                                        "рассвета. Вероятно, думал я, все это оттого, что капитан ранен. И опять я " +
                                        "упрекнул себя за то, что покинул друзей в такой опасности, когда им некого " +
                                        "даже поставит на страже.\n" +
                                        "Я подошел к двери и заглянул внутрь. Там было так темно, что я ничего не мог " +
                                        "рассмотреть. Кроме храпа, слышался еще какой-то странный звук: не то хлопанье " +
                                        "крыльев, не то постукиванье. Вытянув вперед руки, я вошел в дом. «Я лягу на " +
                                        "свое обычное место, — подумал я улыбнувшись, — а утром потешусь, глядя на их " +
                                        "удивленные лица».\n" +
                                        "Я споткнулся о чью-то ногу. Спящий перевернулся на другой бок, простонал, но " +
                                        "не проснулся.\n" +
                                        "И тогда в темноте раздался внезапно резкий крик: «Пиастры! Пиастры! Пиастры! " +
                                        "Пиастры! Пиастры!» И так дальше, без передышки, без всякого изменения голоса, " +
                                        "как заведенные часы.\n" +
                                        "Это Капитан Флинт, зеленый попугай Сильвера! Это он хлопал крыльями и стучал " +
                                        "клювом, долбя обломок древесной коры. Вот кто охранял спящих лучше всякого " +
                                        "часового, вот кто своим однообразным, надоедливым криком возвестил о моем " +
                                        "появлении!\n" +
                                        "У меня не было времени скрыться. Услышав резкий, звонкий крик попугая, спящие " +
                                        "проснулись и вскочили. Я услышал голос Сильвера. Он выругался и закричал:\n" +
                                        "— Кто идет?\n" +
                                        "Я бросился бежать, но налетел на кого-то. Оттолкнув одного, я попал в руки " +
                                        "другого. Тот крепко схватил меня.\n" +
                                        "— Ну-ка, Дик, принеси сюда факел, — сказал Сильвер.\n" +
                                        "Один разбойник выбежал из дома и вернулся с горящей головней.\n");
                // true marks the item as consumed, so the host stops dispatching it.
                return true;
            case R.id.bil:
                // Shows a mixed text. Each group of English sentences first appears with Russian
                // glosses in parentheses after the phrases, and then appears again without
                // glosses. Numbered paragraph markers restart at 1 for each group. Like the
                // Russian case, the string is a literal that exists only in this call.
                view.setText("\nChapter XXVII (глава 27)\n" +
                                        "'Pieces of Eight' (пиастры; piece of eight — песо / испанская монета в восемь реалов/)\n \n" +
                                        "\n" +
                                        "OWING to the cant of the vessel (из-за накренения судна; owing to — по причине, " +
                                        "вследствие; to owe — быть должным /кому-л./; быть в долгу /перед кем-л./; " +
                                        "бытьобязанным), the masts hung far out over the water (мачты нависли " +
                                        "прямо над водой; far out — далеко наружу), and from my perch on the cross- " +
                                        "trees I had nothing below me but the surface of the bay (и под моим " +
                                        "насестом на салинге не было ничего, кроме поверхности  /воды/ " +
                                        "бухты; perch — жердь, насест). Hands, who was not so far up (Хендс, который" +
                                        " был не так высоко = взобрался ниже меня), was, in consequence, nearer to the" +
                                        " ship (был в результате /этого/ ближе к кораблю), and fell between " +
                                        "me and the bulwarks (и упал /в воду/ между мной и фальшбортом). He rose once" +
                                        " to the surface in a lather of foam and blood (он поднялся один раз на " +
                                        "поверхность = всплыл в кровавой пене; lather — пена  /отмыла, моющего " +
                                        "средства и т. п./; foam — пена), and then sank again for good (и затем " +
                                        "погрузился снова навеки; to sink). As the water settled, I could see him " +
                                        "lying huddled together on the clean, bright sand in the shadow of the vessel's " +
                                        "sides (когда вода успокоилась, я видел, как он лежал, съежившись, на чистом " +
                                        "светлом песке в тени бортов судна;to settle — установиться, улечься, устраиваться;" +
                                        " to huddle — съеживаться, свёртываться калачиком). A fish or two whipped " +
                                        "past his body (рыбка или две проплыли быстро над его телом; to whip — хлестать; " +
                                        "юркнуть, выскочить). Sometimes, by the quivering of the water (иногда, при колебании " +
                                        "воды), he appeared to move a little, as if he were trying to rise (казалось, что " +
                                        "он немного шевелится, как если бы пытался встать). But he was dead enough, " +
                                        "for all that (но он был мертв достаточно = вполне, тем не менее), being both shot " +
                                        "and drowned (будучи и застреленным, и утопленным), and was food for fish in the " +
                                        "very place where he had designed my slaughter (и был пищей для рыб на том " +
                                        "самом месте, где задумал убить меня; slaughter — кровопролитие, резня, забой).\n" +
                                        "\n" +
                                        "OWING to the cant of the vessel, the masts hung far out over the water, and from " +
                                        "my perch on the cross-trees I had nothing below me but the surface of the bay. " +
                                        "Hands, who was not so far up, was, in consequence, nearer to the ship, and fell " +
                                        "between me and the bulwarks. He rose once to the surface in a lather of foam and " +
                                        "blood, and then sank again for good. As the water settled, I could see him " +
                                        "lying huddled together on the clean, bright sand in the shadow of the vessel's " +
                                        "sides. A fish or two whipped past his body. Sometimes, by the quivering of the water, " +
                                        "he appeared to move a little, as if he were trying to rise. But he was dead enough, " +
                                        "for all that, being both shot and drowned, and was food for fish in the very place " +
                                        "where he had designed my slaughter.\n" +
                                        "\n" +
                                        "\n" +
                                        "1. I was no sooner certain of this than I began to feel sick, faint, and terrified " +
                                        "(как только я убедился в этом, я начал испытывать тошноту, слабость и ужас; be certain of — " +
                                        "бытьуверенным в чем-то). The hot blood was running over my back and chest " +
                                        "(горячая кровь бежала /струйками/ по моей спине и груди). The dirk, where it " +
                                        "had pinned my shoulder to the mast (кинжал, там = в том месте, где он пригвоздил " +
                                        "мое плечо к мачте), seemed to burn like a hot iron (казалось, жег, словно раскаленное " +
                                        "железо); yet it was not so much these real sufferings that distressed me (но все-таки не " +
                                        "эти реальные страдания тревожили меня; to distress — причинять страдание, горе;" +
                                        " мучить, терзать), for these, it seemed to me, I could bear without a murmur (их, " +
                                        "казалось мне, я могу выносить безропотно; murmur — шепот; ворчание; ропот); " +
                                        "it was the horror I had upon my mind of falling from the cross-trees into that " +
                                        "still green water (это был ужас, бывший у меня на уме = меня ужасала мысль падения" +
                                        " с салинга в эту неподвижную зеленую воду), beside the body of the coxswain (около " +
                                        "тела рулевого).  \n" +
                                        "2. I clung with both hands till my nails ached (я вцепился  /в салинг/ обеими " +
                                        "руками, пока мои ногти не заболели), and I shut my eyes as if to cover up the " +
                                        "peril (и закрыл глаза, как будто чтобы скрыть = не видеть опасность). Gradually " +
                                        "my mind came back again (постепенно голова моя прояснилась снова; mind — разум;" +
                                        " память), my pulses quieted down to a more natural time (скорость биения  /сердца/" +
                                        " снизилась до более нормального темпа; pulse — пульс, биение, ритм, удар; " +
                                        "to quiet down — утихать, успокаиваться), and I was once more in possession of " +
                                        "myself (и я снова владел собой: «был во владении себя»). \n" +
                                        "\n" +
                                        "1. I was no sooner certain of this than I began to feel sick, faint, and " +
                                        "terrified. The hot blood was running over my back and chest. The dirk, where " +
                                        "it had pinned my shoulder to the mast, seemed to burn like a hot iron; yet it " +
                                        "was not so much these real sufferings that distressed me, for these, it seemed " +
                                        "to me, I could bear without a murmur; it was the horror I had upon my mind of " +
                                        "falling from the cross-trees into that still green water, beside the body of " +
                                        "the coxswain. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. I clung with both hands till my nails ached, and I shut my eyes as if to cover " +
                                        "up the peril. Gradually my mind came back again, my pulses quieted down to a more " +
                                        "natural time, and I was once more in possession of myself.\n" +
                                        "\n" +
                                        "\n" +
                                        "1. It was my first thought to pluck forth the dirk (моей первой мыслью было " +
                                        "выдернуть кинжал); but either it stuck too hard or my nerve failed me (но " +
                                        "либо он вонзился слишком сильно, либо мужество покинуло меня; nerve — нерв, " +
                                        "присутствие духа, сила воли; to fail — терпеть неудачу; подвести); and I desisted " +
                                        "with a violent shudder (и я отказался  /от этой затеи/ с сильным содроганием; " +
                                        "violent — неистовый; интенсивный, сильный  /например, о \n" +
                                        "боли/). Oddly enough, that very shudder did the business (как ни странно, это самое " +
                                        "содрогание выполнило работу = помогло мне). The knife, in fact, had come the nearest " +
                                        "in the world to missing me altogether (нож, на самом деле, прошел ближе всего в мире " +
                                        "к /точке/, чтобы не попасть в меня совсем = нож меня только чуть-чуть задел меня); " +
                                        "it held me by a mere pinch of skin (он держал меня лишь за кусочек кожи; pinch — " +
                                        "щипок, щепотка), and this the shudder tore away (и этот  /кусочек/ вздрагивание " +
                                        "оторвало; to tear away— отрывать, освобождать). The blood ran down the faster, to " +
                                        "be sure (кровь, конечно, побежала быстрее = сильнее); but I was my own master again " +
                                        "(но /зато/ я освободился: «был своим собственным хозяином снова»), and only tacked to " +
                                        "the mast by my coat and shirt (и  /был/ только пригвожден к мачте камзолом и рубахой; " +
                                        "to tack — присоединятьгвоздями или кнопками, прибивать, прихватывать).  \n" +
                                        "2. These last I broke through with a sudden jerk (эти последние  /державшие меня вещи/ " +
                                        "я оторвал резким рывком), and then regained the deck by the starboard shrouds (и затем " +
                                        "вернулся на палубу по вантам правого борта). For nothing in the world would I have again " +
                                        "ventured (ни за что на свете я бы не отважился вновь), shaken as I was (несмотря на " +
                                        "потрясение: «потрясенный, каким я был»), upon the overhanging port shrouds (/ступить/ " +
                                        "на выступающие ванты; overhanging — консольный, нависающий, выступающий), from which " +
                                        "Israel had so lately fallen (с которых Израэль так недавно упал).  \n" +
                                        "3. I went below, and did what I could for my wound (я спустился: «сошел вниз» и сделал, " +
                                        "что мог для своей раны = попытался перевязать рану); it pained me a good deal, and " +
                                        "still bled freely (она болела сильно, и обильно кровоточила); but it was neither deep " +
                                        "nor dangerous (но она не была ни глубокой, ни опасной), nor did it greatly gall me " +
                                        "when I used my arm (и не беспокоила сильно, когда я использовал руку). Then I looked " +
                                        "around me, and as the ship was now, in a sense, my own (затем я огляделся и, так как " +
                                        "теперь корабль был, в определенном смысле, моим), I began to think of clearing it " +
                                        "from its last passenger — the dead man, O'Brien (я стал думать об освобождении его " +
                                        "от последнего пассажира— мертвого О`Брайена). \n" +
                                        "\n" +
                                        "1. It was my first thought to pluck forth the dirk; but either it stuck too hard " +
                                        "or my nerve failed me; and I desisted with a violent shudder. Oddly enough, that " +
                                        "very shudder did the business. The knife, in fact, had come the nearest in the " +
                                        "world to missing me altogether; it held me by a mere pinch of skin, and this " +
                                        "the shudder tore away. The blood ran down the faster, to be sure; but I was my " +
                                        "own master again, and only tacked to the mast by my coat and shirt. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. These last I broke through with a sudden jerk, and then regained the deck by " +
                                        "the starboard shrouds. For nothing in the world would I have again ventured, " +
                                        "shaken as I was, upon the overhanging port shrouds, from which Israel had so " +
                                        "lately fallen. \n" +
                                        "\n" +
                                        "\n" +
                                        "3. I went below, and did what I could for my wound; it pained me a good deal, and " +
                                        "still bled freely; but it was neither deep nor dangerous, nor did it greatly gall " +
                                        "me when I used my arm. Then I looked around me, and as the ship was now, in a sense, " +
                                        "my own, I began to think of clearing it from its last passenger — the dead man, " +
                                        "O'Brien. \n" +
                                        "\n" +
                                        "He had pitched, as I have said, against the bulwarks (он скатился, как я сказал, " +
                                        "к фальшборту), where he lay like some horrible, ungainly sort of puppet (где лежал, " +
                                        "словно какая-то страшная, неуклюжая кукла); life-sized, indeed, but how different " +
                                        "from life's colour or life's comeliness (в натуральную величину = ростом с человека, " +
                                        "но как отличалась /она/ по цвету от живого человека и как \n" +
                                        "была безжизненна; different from — отличный, непохожий на; life — жизнь; comeliness " +
                                        "— миловидность, привлекательность)! In that position, I could easily have my way " +
                                        "with him (при таком положении  /трупа/ я мог легко справиться с ним); and as the " +
                                        "habit of tragical adventures had worn off almost all my terror for the dead (и так " +
                                        "как привычка = частота /пережитых/ трагических приключений почти полностью стерла " +
                                        "мой страх перед мертвецами), I took him by the waist as if he had been a sack of bran " +
                                        "(я взял его за талию, как /если бы он был/ мешок с отрубями), and, with one good " +
                                        "heave, tumbled him overboard (и, одним хорошим броском, швырнул его за борт). " +
                                        "He went in with a sounding plunge (он нырнул с громким всплеском; to go in — " +
                                        "входить, заходить; plunge — ныряние, погружение); the red cap came off, and " +
                                        "remained floating on the surface (красный колпак слетел и остался плавать на " +
                                        "поверхности); and as soon as the splash subsided (как только брызги улеглись), I " +
                                        "could see him and Israel lying side by side (я увидел, что он и Израэль лежат бок " +
                                        "о бок), both wavering with the tremulous movement of the water (оба колыхаясь с " +
                                        "дрожащим движением воды). O'Brien, though still quite a young man, was very bald" +
                                        "(О`Браен, хотя еще довольно молодой, был очень плешивым). There he lay, with that " +
                                        "bald head across the knees of the man who had killed him (он лежал, /положив/ плешивую " +
                                        "голову на колени человека, который убил его), and the quick fishes steering to and " +
                                        "fro over both (и быстрые рыбки сновали туда-сюда над обоими; to steer — следовать," +
                                        " идти /по курсу/, направлять). \n" +
                                        "\n" +
                                        "He had pitched, as I have said, against the bulwarks, where he lay like some " +
                                        "horrible, ungainly sort of puppet; life-sized, indeed, but how different from " +
                                        "life's colour or life's comeliness! In that position, I could easily have my " +
                                        "way with him; and as the habit of tragical adventures had worn off almost all " +
                                        "my terror for the dead, I took him by the waist as if he had been a sack of bran, " +
                                        "and, with one good heave, tumbled him overboard. He went in with a sounding plunge; " +
                                        "the red cap came off, and remained floating on the surface; and as soon as the " +
                                        "splash subsided, I could see him and Israel lying side by side, both wavering with " +
                                        "the tremulous movement of the water. O'Brien, though still quite a young man, was " +
                                        "very bald. There he lay, with that bald head across the knees of the man who had " +
                                        "killed him, and the quick fishes steering to and fro over both. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. I was now alone upon the ship (теперь я был один на корабле); the tide had just " +
                                        "turned (отлив только что начался). The sun was within so few degrees of setting " +
                                        "(солнце стояло так низко: «было в нескольких градусах захода»; within — внутри, в " +
                                        "пределах, в течение; degree — степень, уровень, градус) that already the shadow of " +
                                        "the pines upon the western shore began to reach right across the anchorage (что уже " +
                                        "тень сосен  /растущих/ на западном берегу начала доходить прямо до стоянки), and fall " +
                                        "in patterns on the deck (и падать узорами на палубу; to fall in — впадать, обрушиваться). " +
                                        "The evening breeze had sprung up (вечерний бриз возник/начался), and though it was well warded " +
                                        "off by the hill with the two peaks upon the east (и хотя  /стоянка/ была хорошо защищена " +
                                        "холмом с двумя вершинами с востока; to ward off — отражать /опасность/, отвращать), the " +
                                        "cordage had begun to sing a little softly to itself and the idle sails to rattle to and fro " +
                                        "(снасти начали тихо гудеть, а свободные паруса хлопать /и раскачиваться/ взад и вперед).  \n" +
                                        "2. I began to see a danger to the ship (я начал видеть, что судну грозит опасность). " +
                                        "The jibs I speedily doused and brought tumbling to the deck (кливера я быстро спустил " +
                                        "и швырнул на палубу; to douse — окунуть, погасить, быстро спустить); but the mainsail " +
                                        "was a harder matter (но  /спустить/ грот было более трудной задачей). Of course, when " +
                                        "the schooner canted over, the boom had swung out-board (конечно, когда шхуна " +
                                        "опрокинулась = накренилась, гик перекинулся за борт), and the cap of it and a " +
                                        "foot or two of sail hung even under water (и наконечник его и фут-два паруса " +
                                        "опустились даже под воду). I thought this made it still more dangerous (я подумал, " +
                                        "что это сделало /положение/ еще опаснее); yet the strain was so heavy that I half " +
                                        "feared to meddle (напряжение было таким сильным, что я почти испугался вмешиваться). " +
                                        "At last, I got my knife and cut the halyards (наконец, я достал нож и перерезал " +
                                        "фалы /фал — трос для подъема парусов/). The peak dropped instantly (вершина  /мачты/ " +
                                        "упала тотчас), a great belly of loose canvas floated broad upon the water (большое " +
                                        "пузо ненатянутого паруса поплыло свободно по  /поверхности/ воды); and since, pull " +
                                        "as I liked, I could not budge the downhaul (и с этого момента, как бы я ни тянул, я " +
                                        "не мог сдвинуть с места нирал  /веревка для опускания или удержания паруса/); that " +
                                        "was the extent of what I could accomplish (это было выше моих сил: «это было пределом " +
                                        "того, что я мог совершить»). For the rest, the Hispaniola must trust to luck, like " +
                                        "myself (что до остального, Испаньола должна положиться на удачу, как я сам). \n" +
                                        "\n" +
                                        "1. I was now alone upon the ship; the tide had just turned. The sun was within " +
                                        "so few degrees of setting that already the shadow of the pines upon the western " +
                                        "shore began to reach right across the anchorage, and fall in patterns on the " +
                                        "deck. The evening breeze had sprung up, and though it was well warded off by the " +
                                        "hill with the two peaks upon the east, the cordage had begun to sing a little " +
                                        "softly to itself and the idle sails to rattle to and fro. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. I began to see a danger to the ship. The jibs I speedily doused and brought " +
                                        "tumbling to the deck; but the mainsail was a harder matter. Of course, when " +
                                        "the schooner canted over, the boom had swung out-board, and the cap of it and " +
                                        "a foot or two of sail hung even under water. I thought this made it still more " +
                                        "dangerous; yet the strain was so heavy that I half feared to meddle. At last, " +
                                        "I got my knife and cut the halyards. The peak dropped instantly, a great belly " +
                                        "of loose canvas floated broad upon the water; and since, pull as I liked, I could " +
                                        "not budge the downhaul; that was the extent of what I could accomplish. For the " +
                                        "rest, the Hispaniola must trust to luck, like myself. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. By this time the whole anchorage had fallen into shadow (к тому времени всю стоянку " +
                                        "окутали сумерки; to fall into — впадать, погружаться) — the last rays, I remember, " +
                                        "falling through a glade of the wood (последние лучи, помню, падали = пробивались через " +
                                        "лесную прогалину), and shining bright as jewels, on the flowery mantle of the wreck " +
                                        "(и сияли, как драгоценные камни, на покрытой цветами обшивке разбитого судна; mantle " +
                                        "— плащ, накидка; обшивка). It began to be chill (стало холодать); the tide was rapidly " +
                                        "fleeting seaward(отлив быстро уходил; to fleet — плыть по поверхности, быстро протекать, " +
                                        "исчезать; seaward — в направлении моря, к морю), the schooner settling more and more on " +
                                        "her beam-ends (шхуна ложилась все больше и больше на бок).  \n" +
                                        "2. I scrambled forward and looked over (я пробрался вперед = на нос и осмотрелся; to scramble " +
                                        "— карабкаться; протискиваться, продираться). It seemed shallow enough(казалось довольно мелко " +
                                        "/под носом/), and holding the cut hawser in both hands for a last security (и, ухватившись " +
                                        "за обрезанный трос обеими руками для особой безопасности;last — последний, крайний, " +
                                        "чрезвычайный; hawser — перлинь; /стальной/ трос), I let myself drop softly overboard " +
                                        "(я мягко перелез через борт; to drop — капать; падать). The water scarcely reached my " +
                                        "waist (вода едва доходила мне до пояса; waist — талия, пояс; to reach — достигать); " +
                                        "the sand was firm and covered with ripple marks " +
                                        "(песок был плотным и покрытым следами ряби), and I waded ashore in great spirits " +
                                        "(и я пошел вброд к берегу в большом воодушевлении), leaving the Hispaniola on her side " +
                                        "(оставляяИспаньолу /лежать/ на боку), with her mainsail trailing wide upon the surface " +
                                        "of the bay (и ее парус стелился во всю ширину на поверхности бухты; to trail — тащиться," +
                                        "волочиться, стелиться). About the same time the sun went fairly down (примерно в это же время солнце совсем село), and the breeze whistled low in the dusk among the tossing pines (и бриз гудел низко в сумерках посреди качающихся сосен).  \n" +
                                        "3. At least, and at last, I was off the sea (по крайней мере и наконец-то я оставил море), nor had I returned thence empty-handed (но не возвращался оттуда с пустыми руками). There lay the schooner, clear at last from buccaneers (там /у берега/ лежала шхуна, освобожденная, наконец, от пиратов) and ready for our own men to board and get to sea again (и готовая, чтобы наши люди = команда села на нее и вышла в море снова). I had nothing nearer my fancy than to get home to the stockade and boast of my achievements (не было ничего ближе моему желанию, чем попасть домой, за частокол, и похвастаться своими достижениями). Possibly I might be blamed a bit for my truantry (возможно, меня осудят немного за бегство; truantry — прогул, манкирование службой), but the recapture of the Hispaniola was a clenching answer (но обратный захват Испаньолы — разительный ответ;to clench — зажимать, закреплять, укреплять, фиксировать; сделать вывод, подвести итог, окончательно решить), and I hoped that even Captain Smollett would confess I had not lost my time (и я надеялся, что даже капитан Смоллетт признает, что я не потерял /даром/ время). \n" +
                                        "\n" +
                                        "1. By this time the whole anchorage had fallen into shadow — the last rays, I remember, falling through a glade of the wood, and shining bright as jewels, on the flowery mantle of the wreck. It began to be chill; the tide was rapidly fleeting seaward, the schooner settling more and more on her beam-ends. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. I scrambled forward and looked over. It seemed shallow enough, and holding the cut hawser in both hands for a last security, I let myself drop softly overboard. The water scarcely reached my waist; the sand was firm and covered with ripple marks, and I waded ashore in great spirits, leaving the Hispaniola on her side, with her mainsail trailing wide upon the surface of the bay. About the same time the sun went fairly down, and the breeze whistled low in the dusk among the tossing pines. \n" +
                                        "\n" +
                                        "\n" +
                                        "3. At least, and at last, I was off the sea, nor had I returned thence empty- handed. There lay the schooner, clear at last from buccaneers and ready for our own men to board and get to sea again. I had nothing nearer my fancy than to get home to the stockade and boast of my achievements. Possibly I might be blamed a bit for my truantry, but the recapture of the Hispaniola was a clenching answer, and I hoped that even Captain Smollett would confess I had not lost my time. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. So thinking, and in famous spirits (размышляя так и в отличном /состоянии/ духа), I began to set my face homeward for the block-house and my companions (я начал поворачиваться лицом по направлению к дому, чтобы  /выйти/ к блокгаузу и моим друзьям). I remembered that the most easterly of the rivers which drain into Captain Kidd's anchorage (я вспомнил, что самая восточная из рек, которая впадает в бухту капитана Кидда) ran from the two-peaked hill upon my left (бежит от = берет начало у двугл" +
                                        "авого холма слева от меня); and I bent my course in that direction (и я свернул в том направлении; to bend — сгибать(ся); гнуть(ся), изгибать(ся); поворачивать, отклоняться; course — курс, направление) that I might pass the stream while it was small (где я мог перейти поток, пока он был маленьким = чтобы перейти реку в самом узком \n" +
                                        "месте). The wood was pretty open (лес был довольно открытый = редкий), and keeping along the lower spurs (и, держа  /путь/ вдоль более низких уступов/отрогов горы; spur —шпора; отрог или уступ горы), I had soon turned the corner of that hill (я вскоре повернул за угол того холма), and not long after waded to the mid-calf across the water-course (и немного спустя перешел вброд, /погружая ноги/ до половины икры, через поток).  \n" +
                                        "2. This brought me near to where I had encountered Ben Gunn, the maroon (эта /дорога/ привела меня к тому  /месту/, где я встретил Бена Ганна, высаженного на необитаемый остров человека); and I walked more circumspectly, keeping an eye on every side (я пошел более осмотрительно, смотря по сторонам: «держа глаз на каждую сторону»). The dusk had come nigh hand completely (сумерки подошли  /на расстояние вытянутой/ руки = стало совсем темно; nigh — близкий), and, as I opened out the cleft between the two peaks (и когда я прошел через расселину между двумя вершинами; to open out — раскрыть, расширить), I became aware of a wavering glow against the sky (я увидел колыхавшийся отблеск /пламени/ напротив = на фоне неба; to be aware of — осознавать, отдавать себе отчет; замечать) where, as I judged, the man of the island was cooking his supper before a roaring fire (где, как я решил: «судил», островитянин готовил свой ужин на пылающем костре; roaring — шумный, ревущий, оживленный; to roar —реветь; рычать). And yet I wondered, in my heart, that he should show himself so careless (и все-таки я удивлялся в душе, что он проявляет себя так неосторожно). For if I could see this radiance (потому что, если я мог видеть это сияние), might it not reach the eyes of Silver himself (разве не могло оно достигнуть и глаз самого Сильвера = его может увидеть и Сильвер) where he camped upon the shore among the marshes (/из того места/, где он устроил лагерь на берегу среди болот)? \n" +
                                        "\n" +
                                        "1. So thinking, and in famous spirits, I began to set my face homeward for the block-house and my companions. I remembered that the most easterly of the rivers which drain into Captain Kidd's anchorage ran from the two-peaked hill upon my left; and I bent my course in that direction that I might pass the stream while it was small. The wood was pretty open, and keeping along the lower spurs, I had soon turned the corner of that hill, and not long after waded to the mid-calf across the water-course. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. This brought me near to where I had encountered Ben Gunn, the maroon; and I walked more circumspectly, keeping an eye on every side. The dusk had come nigh hand completely, and, as I opened out the cleft between the two peaks, I became aware of a wavering glow against the sky where, as I judged, the man of the island was cooking his supper before a roaring fire. And yet I wondered, in my heart, that he should show himself so careless. For if I could see this radiance, might it not reach the eyes of Silver himself where he camped upon the shore among the marshes? \n" +
                                        "\n" +
                                        "\n" +
                                        "1. Gradually the night fell blacker (постепенно ночь становилась темнее); it was all I could do to guide myself even roughly towards my destination (я делал все, что мог, чтобы вести себя = идти хотя бы приблизительно: «грубо» по направлению к месту назначения); the double hill behind me and the Spy-glass on my right hand loomed faint and fainter(двугл" +
                                        "авый холм позади меня и Подзорная Труба по правую руку вырисовывались все слабее и слабее); the stars were few and pale (звезды были немногочисленны и тусклы); and in the low ground where I wandered I kept tripping among bushes and rolling into sandy pits (и в низине, через которую я пробирался, я постоянно натыкался на кусты и скатывался в песчаные ямы; to wander — бродить, блуждать; to \n" +
                                        "keep — держать, сохранять, продолжать делать что-то; to trip — бежать вприпрыжку; спотыкаться, падать).  \n" +
                                        "2. Suddenly a kind of brightness fell about me (внезапно нечто вроде блеска возникло вокруг меня). I looked up (я глянул вверх); a pale glimmer of moonbeams had alighted on the summit of the Spy-glass (тусклое мерцание лунного света озарило вершину Подзорной Трубы; moonbeam — полоса лунного света, лунный луч; to alight — сходить,приземляться, опускаться), and soon after I saw something broad and silvery moving low down behind the trees, and knew the moon had risen (и вскоре после того, как я увидел что-то широкое и серебристое, двигавшееся низко позади = сквозь деревья, я понял, что луна взошла).  \n" +
                                        "3. With this to help me (с такой помощью = благодаря луне), I passed rapidly over what remained to me of my journey (я стремительно проделал оставшийся путь: «прошел быстро через то, что оставалось мне от моего пути»; to pass over — проходить, переправляться; to remain — оставаться, сохраняться; journey — путешествие, путь); and, sometimes walking, sometimes running, impatiently drew near to the stockade (и то шагая, то пробегая, с нетерпением приближался к частоколу; patient — терпеливый). Yet, as I began to thread the grove that lies before it (однако, когда я стал проходить через рощу, что лежит перед ним), I was not so thoughtless but that I slacked my pace and went a trifle warily (я не был таким беспечным, чтобы не замедлить шаг и не пойти немного осмотрительнее; pace — шаг; скорость, темп; thought — мысль; thoughtless —бездумный). It would have been a poor end of my adventures (это было бы печальным концом моих приключений) to get shot down by my own party in mistake (быть застреленным по ошибке моей же собственной командой /моими же соратниками/). \n" +
                                        "\n" +
                                        "1. Gradually the night fell blacker; it was all I could do to guide myself even roughly towards my destination; the double hill behind me and the Spy-glass on my right hand loomed faint and fainter; the stars were few and pale; and in the low ground where I wandered I kept tripping among bushes and rolling into sandy pits. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. Suddenly a kind of brightness fell about me. I looked up; a pale glimmer of moonbeams had alighted on the summit of the Spy-glass, and soon after I saw something broad and silvery moving low down behind the trees, and knew the moon had risen. \n" +
                                        "\n" +
                                        "\n" +
                                        "3. With this to help me, I passed rapidly over what remained to me of my journey; and, sometimes walking, sometimes running, impatiently drew near to the stockade. Yet, as I began to thread the grove that lies before it, I was not so thoughtless but that I slacked my pace and went a trifle warily. It would have been a poor end of my adventures to get shot down by my own party in mistake. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. The moon was climbing higher and higher (луна поднималась все выше и выше; to climb — карабкаться; подниматься); its light began to fall here and there in masses through the more open districts of the wood (ее свет начинал падать местами: «здесь и там» на более открытые участки леса = осветил лесные полянки); and right in front of me a glow of a different colour appeared among the trees (и прямо передо мной сияние иного цвета появилось среди деревьев). It was red and hot, and now and again it was a little darkened (онобыло красным и горячим, и время от времени оно становилось немного темнее) — as it were the embers of a bonfire smouldering (словно это были \n" +
                                        "последние тлеющие угли потухающего костра; bonfire — костер, огнище; to smoulder — тлеть, теплиться).  \n" +
                                        "2. For the life of me, I could not think what it might be (хоть убейте: «за свою жизнь», я не мог понять, что бы это могло быть).  \n" +
                                        "3. At last I came right down upon the borders of the clearing (наконец, я дошел прямо до опушки; border — граница, край; опушка; clearing — расчищенный участок леса, поляна; to clear — расчищать). The western end was already steeped in moonshine (западный край /частокола/ был уже погружен в лунный свет); the rest, and the block-house itself(остальная /часть/ и сам блокгауз), still lay in a black shadow, chequered with long, silvery streaks of light (все еще лежали во мраке, прорезанном местами длинными серебристыми полосками света; to chequer — графить в клетку, размещать в шахматном порядке). On the other side of the house (на другой стороне дома) an immense fire had burned itself into clear embers (громадный костер догорал: «сжег себя», /оставляя/ яркие угольки) and shed a steady, red reverberation (и давая равномерные красные отсветы; to shed — ронять, терять, излучать; reverberation — отражение, отзвук), contrasted strongly with the mellow paleness of the moon (отличавшиеся резко от мягкой бледности луны; mellow — спелый, зрелый, мягкий). There was not a soul stirring, nor a sound beside the noises of the breeze (не было ни души двигавшейся, ни звука, помимо шума бриза). \n" +
                                        "\n" +
                                        "1. The moon was climbing higher and higher; its light began to fall here and there in masses through the more open districts of the wood; and right in front of me a glow of a different colour appeared among the trees. It was red and hot, and now and again it was a little darkened — as it were the embers of a bonfire smouldering. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. For the life of me, I could not think what it might be. \n" +
                                        "\n" +
                                        "\n" +
                                        "3. At last I came right down upon the borders of the clearing. The western end was already steeped in moonshine; the rest, and the block-house itself, still lay in a black shadow, chequered with long, silvery streaks of light. On the other side of the house an immense fire had burned itself into clear embers and shed a steady, red reverberation, contrasted strongly with the mellow paleness of the moon. There was not a soul stirring, nor a sound beside the noises of the breeze. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. I stopped, with much wonder in my heart (я остановился, очень удивленный: «со значительным удивлением в сердце»), and perhaps a little terror also (и, быть может, к тому же немного напуганный). It had not been our way to build great fires (это не было нашей привычкой — разводить большие костры); we were, indeed, by the captain's orders, somewhat niggardly of firewood (мы были, благодаря приказаниям капитана, несколько скупы на дрова); and I began to fear that something had gone wrong while I was absent (и я начал опасаться, не случилось ли чего-нибудь плохого, пока я отсутствовал; to go wrong — испортиться, выйти из строя, сбиться с правильного пути).  \n" +
                                        "2. I stole round by the eastern end (я прокрался к восточному краю), keeping close in shadow (прячась в тени: «держась скрытно в тени»), and at a convenient place, where the darkness was thickest, crossed the palisade (и в удобном месте, там, где темнота была самой густой, перелез через частокол).  \n" +
                                        "3. To make assurance surer (для большей вероятности: «чтобы сделать уверенность надежнее»), I got upon my hands and knees, and crawled, without a sound (я опустился на четвереньки и пополз беззвучно), towards the corner of the house (к углу дома). As I drew nearer, my heart was suddenly and greatly lightened (когда я приблизился, мое сердце внезапно и сильно облегчилось = я вздохнул свободно). It is not a pleasant noise in itself (это неприятный звук сам по себе), and I have often complained of it at other times (и я часто жаловался на него в иные времена); but just then it was like music to hear my friends snoring together so loud and peaceful in their sleep (но именно тогда было музыкой для моих ушей слышать, как мои друзья храпят дружно так громко и мирно в своем сне; to snore — храпеть). The sea cry of the watch, that beautiful 'All's well (/даже/ морской крик караульного, это прекрасное «Все в порядке»),' never fell more reassuringly on my ear (никогда не звучало более успокоительно для моего уха; to reassure — заверять,уверять; успокаивать; утешать). \n" +
                                        "\n" +
                                        "1. I stopped, with much wonder in my heart, and perhaps a little terror also. It had not been our way to build great fires; we were, indeed, by the captain's orders, somewhat niggardly of firewood; and I began to fear that something had gone wrong while I was absent. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. I stole round by the eastern end, keeping close in shadow, and at a convenient place, where the darkness was thickest, crossed the palisade. \n" +
                                        "\n" +
                                        "\n" +
                                        "3. To make assurance surer, I got upon my hands and knees, and crawled, without a sound, towards the corner of the house. As I drew nearer, my heart was suddenly and greatly lightened. It is not a pleasant noise in itself, and I have often complained of it at other times; but just then it was like music to hear my friends snoring together so loud and peaceful in their sleep. The sea cry of the watch, that beautiful 'All's well,' never fell more reassuringly on my ear. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. In the meantime, there was no doubt of one thing (тем временем, не было сомнения в одном); they kept an infamous bad watch (они поставили очень плохих часовых; infamous— имеющий дурную репутацию, скверный, позорный). If it had been Silver and his lads that were now creeping in on them (если бы сейчас Сильвер и его ребята подкрадывались к ним), not a soul would have seen daybreak (ни душа = ни один из них не увидел бы рассвета). That was what it was, thought I, to have the captain wounded (вот что значит,подумал я, «иметь капитана раненым» = когда капитан ранен); and again I blamed myself sharply for leaving them in that danger with so few to mount guard (и опять я упрекнул себя резко за то, что покинул их в такой опасности, когда некого поставить в караул; to mount guard — вступать в караул, стоять на посту; to mount guard — подниматься;залезать, взбираться  /на что-л./; занимать /какое-л. место/).  \n" +
                                        "2. By this time I had got to the door and stood up (к этому времени я добрался до двери и встал /там/). All was dark within, so that I could distinguish nothing by the eye (все было темно внутри, так что я ничего не мог различить). As for sounds, there was the steady drone of the snorers (что касается звуков, слышалось равномерное гудение храпящих), and a small occasional noise, a flickering or pecking (и тихий нерегулярный звук, колыхание крыльев или постукивание; to peck — клевать, долбить клювом) that I could in no way account for (который я никоим образом не мог объяснить).  \n" +
                                        "3. With my arms before me I walked steadily in (/держа/ руки перед собой, я вошел размеренно внутрь). I should lie down in my own place (I thought, with a silent chuckle) (я лягу на свое место, подумал я с беззвучным смехом; chuckle — довольный смех, хихиканье, смех про себя) and enjoy their faces when they found me in the morning (и наслажусь = потешусь над их лицами, когда они обнаружат меня утром). \n" +
                                        "\n" +
                                        "1. In the meantime, there was no doubt of one thing; they kept an infamous bad watch. If it had been Silver and his lads that were now creeping in on them, not a soul would have seen daybreak. That was what it was, thought I, to have the captain wounded; and again I blamed myself sharply for leaving them in that danger with so few to mount guard. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. By this time I had got to the door and stood up. All was dark within, so that I could distinguish nothing by the eye. As for sounds, there was the steady drone of the snorers, and a small occasional noise, a flickering or pecking that I could in no way account for. \n" +
                                        "\n" +
                                        "\n" +
                                        "3. With my arms before me I walked steadily in. I should lie down in my own place (I thought, with a silent chuckle) and enjoy their faces when they found me in the morning. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. My foot struck something yielding (моя нога запнулась о что-то мягкое; to strike — ударять) — it was a sleeper's leg (то была нога спящего); and he turned and groaned, but without awaking (он повернулся /на другой бок/ и простонал, но не проснулся).  \n" +
                                        "2. And then, all of a sudden, a shrill voice broke forth out of the darkness (и затем, неожиданно, пронзительный голос закричал в темноте; to break forth — вырваться,разразиться):  \n" +
                                        "3. 'Pieces of eight (пиастры)! pieces of eight (пиастры)! pieces of eight (пиастры)! pieces of eight! Pieces of eight!' and so forth, without pause or change like the clacking of a tiny mill(и так далее, без остановки или изменения /голоса/, как шум крошечной мельницы; to clack — болтать, трещать, щелкать).  \n" +
                                        "4. Silver's green parrot, Captain Flint (зеленый попугай Сильвера, Капитан Флинт)! It was she whom I had heard pecking at a piece of bark (это его я слышал, когда он долбил клювом кусочек коры); it was she, keeping better watch than any human being (это он нес вахту лучше, чем любой часовой; human being — человек, человеческое существо), who thus announced my arrival with her wearisome refrain (изъявил о моем приходе своим утомительным криком; refrain — припев, рефрен). \n" +
                                        "\n" +
                                        "1. My foot struck something yielding — it was a sleeper's leg; and he turned and groaned, but without awaking. \n" +
                                        "\n" +
                                        "\n" +
                                        "2. And then, all of a sudden, a shrill voice broke forth out of the darkness: \n" +
                                        "\n" +
                                        "\n" +
                                        "3. 'Pieces of eight! pieces of eight! pieces of eight! pieces of eight! Pieces of eight!' and so forth, without pause or change like the clacking of a tiny mill. \n" +
                                        "\n" +
                                        "\n" +
                                        "4. Silver's green parrot, Captain Flint! It was she whom I had heard pecking at a piece of bark; it was she, keeping better watch than any human being, who thus announced my arrival with her wearisome refrain. \n" +
                                        "\n" +
                                        "\n" +
                                        "1. I had no time left me to recover (у меня не было времени прийти в себя). At the sharp, clipping tone of the parrot (при резком, звонком крике попугая; clipping — острый, резкий), the sleepers awoke and sprang up (спящие проснулись и вскочили); and with a mighty oath, the voice of Silver cried (и с сильный ругательством, голос Сильвер закричал): —  \n" +
                                        "2. 'Who goes (кто идет)?' \n" +
                                        "3. I turned to run, struck violently against one person (я бросился бежать, врезался сильно в одного) recoiled, and ran full into the arms of a second, who, for his part (отшатнулся и побежал прямо в руки другого, который, со своей стороны), closed upon and held me tight (надвинулся на меня и крепко схватил).  \n" +
                                        "4. 'Bring a torch, Dick (принеси факел, Дик),' said Silver, when my capture was thus assured (сказал Сильвер, когда моя поимка была таким образом обеспечена = когда меня так вот окончательно поймали).  \n" +
                                        "5. And one of the men left the log-house (и один из матросов вышел из сруба), and presently returned with a lighted brand (и вскоре вернулся с горящей головешкой). \n" +
                                        "\n" +
                                        "1. I had no time left me to recover. At the sharp, clipping tone of the parrot, the sleepers awoke and sprang up; and with a mighty oath, the voice of Silver cried: — \n" +
                                        "\n" +
                                        "\n" +
                                        "2. 'Who goes?' \n" +
                                        "\n" +
                                        "\n" +
                                        "3. I turned to run, struck violently against one person, recoiled, and ran full into the arms of a second, who, for his part, closed upon and held me tight. \n" +
                                        "\n" +
                                        "\n" +
                                        "4. 'Bring a torch, Dick,' said Silver, when my capture was thus assured. \n" +
                                        "\n" +
                                        "5. And one of the men left the log-house, and presently returned with a lighted brand. \n" +
                                        "\n");
                return true;
            // Any id other than the three above goes to the Fragment implementation. That keeps
            // items this fragment does not know, such as ones added by the host activity, working
            // as before.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One handler for both buttons. It is two separate if blocks rather than if/else, but a given
     * view matches at most one of the two fields, so at most one block runs per click.
     */
    @Override
    public void onClick(View v) {
        // View does not override equals, so this is an identity check against the button found in
        // onCreateView.
        if (v.equals(playButton)) {
            // The player is created lazily and streams the chapter audio
            if (mediaPlayer == null) {
                // Only setDataSource in this block declares IOException. If it throws, the
                // remaining setup lines are skipped and the catch below discards the half-built
                // player.
                try {
                    // Debug trace marking the start of player creation, written under the same tag
                    // string used throughout.
                    Log.d("myLogs", "start HTTP");
                    // A new MediaPlayer starts in the idle state. Assigning the field here makes
                    // later play presses go to the pause/resume branches instead of building
                    // another player.
                    mediaPlayer = new MediaPlayer();
                    // Points the player at the remote audio location. This is the only call in the
                    // block that can throw the IOException caught below.
                    mediaPlayer.setDataSource(audioUrl);
                    // The stream type is set before preparing, so the audio is routed as music,
                    // which the device's media volume controls.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Debug trace marking the hand-off to asynchronous preparation.
                    Log.d("myLogs", "prepareAsync");
                    // The listener is registered before prepareAsync, so the prepared callback
                    // cannot fire with nobody listening. Playback begins in onPrepared, not here.
                    mediaPlayer.setOnPreparedListener(this);
                    // Returns at once while buffering continues in the background, so the button
                    // press does not block the main thread on network I/O. Until onPrepared runs,
                    // the player is not playing and has no known duration. Pressing play again
                    // during that time takes the resume branch below.
                    mediaPlayer.prepareAsync();
                    // Re-enables the bar. Once onProgressChanged has caught an exception it
                    // disables the seek bar, and creating a new player here is the one place that
                    // turns it back on.
                    seekBar.setEnabled(true);

                } catch (IOException e) {
                    // Prints the failure stack trace to standard error.
                    e.printStackTrace();
                    // Releases whatever native resources the idle player holds before the
                    // reference is dropped.
                    mediaPlayer.release();
                    // Back to null, so the next play press goes through the creation path again
                    // from the start.
                    mediaPlayer = null;
                }
            }
            // Later presses toggle playback: it pauses if the player is playing and starts it
            // otherwise. The icon changes together with the player state.
            else if (mediaPlayer.isPlaying()) {
                // Pausing keeps the player and its position. A later press resumes from the same
                // point through the else branch.
                mediaPlayer.pause();
                // The icon flips back to play to show that the next press resumes.
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                // Resumes from the paused position. This branch also runs if play is pressed again
                // while prepareAsync is still working, because the player is not yet reported as
                // playing.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                // The max is reset from the player each time playback starts, so the bar's range
                // stays in milliseconds of the current audio. Example: a 600000 ms track gives max
                // 600000, and a position of 300000 puts the thumb at the midpoint.
                seekBar.setMax(mediaPlayer.getDuration());
                // Starts another run() thread to move the bar while playback continues. Each call
                // creates a new Thread object around this same fragment.
                new Thread(this).start();
            }
        }
        // Stop has an effect only when a player exists. Before the first play press, or after a
        // failed setup, the press does nothing.
        if (v.equals(stopButton)) {
            if (mediaPlayer != null) {
                // Tears down only when the player is playing or reports a positive duration.
                // Example: a paused, prepared player is not playing, but its duration is above 0,
                // so it is still stopped and released.
                if (mediaPlayer.isPlaying() || (mediaPlayer.getDuration() > 0)) {
                    // stop() comes before release() so playback halts before the native player is
                    // freed.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    // Nulling the field ends the run() loop at its next null check. It also sends
                    // the next play press down the creation path, which streams the audio from the
                    // beginning again.
                    mediaPlayer = null;
                    // This is a programmatic change, so fromUser is false. With mediaPlayer
                    // already null, onProgressChanged takes its null branch and shows the "Media
                    // is not running" toast whenever the bar was above 0 before this call.
                    seekBar.setProgress(0);
                }
            }
        }
    }

    /**
     * Called once the asynchronous preparation from onClick finishes. This is where the first
     * playback actually starts. The argument is the same object held in mediaPlayer.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback from the beginning, since nothing has seeked yet.
        mp.start();
        // The icon switches to pause together with playback, so the next press of the same button
        // pauses.
        playButton.setBackgroundResource(R.drawable.pause);
        // getDuration is valid now that the player is prepared, and the bar's range becomes the
        // track length in milliseconds.
        seekBar.setMax(mp.getDuration());
        // Launches the polling loop in run() that moves the bar once a second.
        new Thread(this).start();
    }

    /**
     * Called for every change to the bar, whether from a user drag or from setProgress calls by
     * run() and the stop handler. The cases are decided by whether the player exists, whether it
     * is playing, and whether the change came from the user. While the player is paused, every
     * change is ignored, so a drag during pause does not move the audio.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any exception from the player calls below is caught, so a failure here disables the bar
        // instead of ending the callback with an exception.
        try {
            // Passes two cases: no player at all, or a player that is currently playing. A paused
            // or still-preparing player fails this test, and nothing happens.
            if (mediaPlayer == null || mediaPlayer.isPlaying()) {
                // Only user drags on a playing player become seeks. Progress updates from run()
                // arrive with fromUser false and are skipped, so the thread's updates never seek
                // the audio back to where it already is.
                if (fromUser && (mediaPlayer != null)) {
                    // Progress is already in milliseconds because the max was set from
                    // getDuration. Example: dragging to 90000 seeks to 1 minute 30 seconds.
                    mediaPlayer.seekTo(progress);
                } else if (mediaPlayer == null) {
                    // getActivity() supplies the context, so this path needs the fragment to be
                    // attached to an activity.
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    // Resetting to 0 triggers this method again only if the progress actually
                    // changes. When the bar is already at 0, no further call follows, so this does
                    // not recurse endlessly.
                    seekBar.setProgress(0);
                }
            }
        } catch (Exception e) {
            // The empty-string concatenation turns the exception into text through its toString,
            // which is logged under the "seek bar" tag.
            Log.e("seek bar", "" + e);
            // After a failure the bar stays disabled until a new player is built in onClick, which
            // re-enables it.
            seekBar.setEnabled(false);
        }
    }

    /**
     * Nothing is needed at the start of a drag, because seeking happens on every progress change
     * during the drag in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    /**
     * Likewise nothing is needed when the drag ends. The last onProgressChanged call of the drag
     * has already issued the final seek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    /**
     * Stops and frees the player when the fragment is destroyed, so audio does not outlive it. The
     * Fragment implementation is called first, then the player is cleaned up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player can already be null here if play was never pressed, if stop was used, or if
        // setup failed. In those cases there is nothing to release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field also lets a running progress thread leave its loop at the next
            // null check.
            mediaPlayer = null;
        }
    }

    // Moves the seek bar along with playback once a second
    @Override
    public void run() {
        // Starts at 0, so the loop runs at least once whenever the duration is positive.
        int currentPosition = 0;
        int total;
        try {
            // The duration is read once, before the loop. If the player is null or cannot report a
            // duration, the thread ends at once and does not poll.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            return;
        }

        // The loop ends when the field is cleared by stop or onDestroy, or when the position
        // reaches the duration read above. Example: with total 600000, a full uninterrupted run
        // takes about 600 passes of one second each. Pausing does not end the loop; it keeps
        // reading the same paused position.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // A one-second sleep sets how often the bar moves, so the thumb advances in
                // roughly 1000 ms steps.
                Thread.sleep(1000);
                // If another thread clears the field between the loop check and this call, the
                // resulting exception lands in the second catch below and ends the thread.
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the thread quietly.
                return;
            } catch (Exception e) {
                // Any other failure, such as a call on a released or cleared player, also ends the
                // polling loop. The bar is left where it was.
                return;
            }
            // Programmatic setProgress reaches onProgressChanged with fromUser false, so these
            // updates only move the thumb and never trigger a seek.
            seekBar.setProgress(currentPosition);
        }
    }
}
