/*
 * Shows the second chapter of a book as text with a streamed audio reading, inside a
 * support-library Fragment that acts as the listener for every one of its own controls. The
 * options menu swaps the text view between an English text, a Russian translation and a bilingual
 * reading. Playback runs through one MediaPlayer held in a field. A play click builds it and calls
 * prepareAsync(), onPrepared() starts it and launches a thread running run(), and stop or
 * onDestroy() stops, releases and clears it. The click handler, the seek listener and the updater
 * thread all share that field. The thread ends when the field is cleared, when the position
 * reaches the length, or when a player call fails. Ads are requested through the Appodeal SDK
 * whenever the view is created.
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

import com.appodeal.ads.Appodeal;

import java.io.IOException;

/**
 * Implements the prepared, click and seek-bar listener interfaces and Runnable, so every
 * registration below passes this, and the updater thread runs this same object's run() with direct
 * access to the fragment's fields. The thread reads mediaPlayer and seekBar while the UI thread
 * can replace or clear mediaPlayer, so run() wraps each player call in a catch and treats a
 * failure as the end of updating instead of letting it escape.
 */
public class ChapterTwoFragment extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {

    final String logTag = "myLogs";

    /**
     * Remote source of the chapter audio, handed to setDataSource() whenever a play click finds no
     * player. No player outlives a stop, so after every stop the stream is opened and buffered
     * again from its start. An IOException raised by setDataSource() itself is handled in
     * onClick().
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/3sp7lyf6o0breum/chapter2.ogg";

    /**
     * Current player, or null when nothing is loaded. It starts null, and it returns to null after
     * stop, after onDestroy() and after a failed setDataSource(). onClick() branches on it to
     * choose between building, pausing and resuming. The updater loop in run() also tests it, so
     * clearing it is what ends that loop. Any code that releases the player has to null this field
     * too, or later clicks would reach a released player.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Playback position bar, scaled in milliseconds. Its maximum is set to the player's duration
     * in onPrepared() and on resume. run() writes its progress, and onProgressChanged() reads that
     * progress back as a seek target.
     */
    private SeekBar seekBar;
    /**
     * Play doubles as pause. Its background image switches between the play and pause drawables to
     * show what the next click will do, while stop tears the player down entirely.
     */
    private ImageButton playButton, stopButton;

    /**
     * English chapter text. onCreateView() puts it into the text view, and the eng menu item puts
     * it back. The two other versions exist only as literals inside onOptionsItemSelected(), so
     * this is the one text kept for reuse.
     */
    private String chapterText = "— 2. Black Dog Appears and Disappears \n" +
            "\n" +
            "IT was not very long after this that there occurred the first of the mysterious events that rid us at last of the captain, though not, as you will see, of his affairs. It was a bitter cold winter, with long, hard frosts and heavy gales; and it was plain from the first that my poor father was little likely to see the spring. He sank daily, and my mother and I had all the inn upon our hands, and were kept busy enough without paying much regard to our unpleasant guest.\n" +
            "It was one January morning, very early — a pinching, frosty morning — the cove all grey with hoar-frost, the ripple lapping softly on the stones, the sun still low and only touching the hilltops and shining far to seaward. The captain had risen earlier than usual and set out down the beach, his cutlass swinging under the broad skirts of the old blue coat, his brass telescope under his arm, his hat tilted back upon his head. I remember his breath hanging like smoke in his wake as he strode off, and the last sound I heard of him as he turned the big rock was a loud snort of indignation, as though his mind was still running upon Dr. Livesey.\n" +
            "Well, mother was upstairs with father and I was laying the breakfast-table against the captain's return when the parlour door opened and a man stepped in on whom I had never set my eyes before. He was a pale, tallowy creature, wanting two fingers of the left hand, and though he wore a cutlass, he did not look much like a fighter. I had always my eye open for seafaring men, with one leg or two, and I remember this one puzzled me. He was not sailorly, and yet he had a smack of the sea about him too.\n" +
            "I asked him what was for his service, and he said he would take rum; but as I was going out of the room to fetch it, he sat down upon a table and motioned me to draw near. I paused where I was, with my napkin in my hand.\n" +
            "«Come here, sonny,» says he. «Come nearer here.»\n" +
            "I took a step nearer.\n" +
            "«Is this here table for my mate Bill?» he asked with a kind of leer.\n" +
            "I told him I did not know his mate Bill, and this was for a person who stayed in our house whom we called the captain.\n" +
            "«Well,» said he, «my mate Bill would be called the captain, as like as not. He has a cut on one cheek and a mighty pleasant way with him, particularly in drink, has my mate Bill. We'll put it, for argument like, that your captain has a cut on one cheek — and we'll put it, if you like, that that cheek's the right one. Ah, well! I told you. Now, is my mate Bill in this here house?»\n" +
            "I told him he was out walking.\n" +
            "«Which way, sonny? Which way is he gone?»\n" +
            "And when I had pointed out the rock and told him how the captain was likely to return, and how soon, and answered a few other questions, «Ah,» said he, «this'll be as good as drink to my mate Bill.»\n" +
            "The expression of his face as he said these words was not at all pleasant, and I had my own reasons for thinking that the stranger was mistaken, even supposing he meant what he said. But it was no affair of mine, I thought; and besides, it was difficult to know what to do. The stranger kept hanging about just inside the inn door, peering round the corner like a cat waiting for a mouse. Once I stepped out myself into the road, but he immediately called me back, and as I did not obey quick enough for his fancy, a most horrible change came over his tallowy face, and he ordered me in with an oath that made me jump. As soon as I was back again he returned to his former manner, half fawning, half sneering, patted me on the shoulder, told me I was a good boy and he had taken quite a fancy to me. «I have a son of my own,» said he, «as like you as two blocks, and he's all the pride of my 'art. But the great thing for boys is discipline, sonny — discipline. Now, if you had sailed along of Bill, you wouldn't have stood there to be spoke to twice — not you. That was never Bill's way, nor the way of sich as sailed with him. And here, sure enough, is my mate Bill, with a spy-glass under his arm, bless his old 'art, to be sure. You and me'll just go back into the parlour, sonny, and get behind the door, and we'll give Bill a little surprise — bless his 'art, I say again.»\n" +
            "So saying, the stranger backed along with me into the parlour and put me behind him in the corner so that we were both hidden by the open door. I was very uneasy and alarmed, as you may fancy, and it rather added to my fears to observe that the stranger was certainly frightened himself. He cleared the hilt of his cutlass and loosened the blade in the sheath; and all the time we were waiting there he kept swallowing as if he felt what we used to call a lump in the throat.\n" +
            "At last in strode the captain, slammed the door behind him, without looking to the right or left, and marched straight across the room to where his breakfast awaited him.\n" +
            "«Bill,» said the stranger in a voice that I thought he had tried to make bold and big.\n" +
            "The captain spun round on his heel and fronted us; all the brown had gone out of his face, and even his nose was blue; he had the look of a man who sees a ghost, or the evil one, or something worse, if anything can be; and upon my word, I felt sorry to see him all in a moment turn so old and sick.\n" +
            "«Come, Bill, you know me; you know an old shipmate, Bill, surely,» said the stranger.\n" +
            "The captain made a sort of gasp.\n" +
            "«Black Dog!» said he.\n" +
            "«And who else?» returned the other, getting more at his ease. «Black Dog as ever was, come for to see his old shipmate Billy, at the Admiral Benbow inn. Ah, Bill, Bill, we have seen a sight of times, us two, since I lost them two talons,» holding up his mutilated hand.\n" +
            "«Now, look here,» said the captain; «you've run me down; here I am; well, then, speak up; what is it?»\n" +
            "«That's you, Bill,» returned Black Dog, «you're in the right of it, Billy. I'll have a glass of rum from this dear child here, as I've took such a liking to; and we'll sit down, if you please, and talk square, like old shipmates.»\n" +
            "When I returned with the rum, they were already seated on either side of the captain's breakfast-table — Black Dog next to the door and sitting sideways so as to have one eye on his old shipmate and one, as I thought, on his retreat.\n" +
            "He bade me go and leave the door wide open. «None of your keyholes for me, sonny,» he said; and I left them together and retired into the bar.\n" +
            "For a long time, though I certainly did my best to listen, I could hear nothing but a low gattling; but at last the voices began to grow higher, and I could pick up a word or two, mostly oaths, from the captain.\n" +
            "«No, no, no, no; and an end of it!» he cried once. And again, «If it comes to swinging, swing all, say I.»\n" +
            "Then all of a sudden there was a tremendous explosion of oaths and other noises — the chair and table went over in a lump, a clash of steel followed, and then a cry of pain, and the next instant I saw Black Dog in full flight, and the captain hotly pursuing, both with drawn cutlasses, and the former streaming blood from the left shoulder. Just at the door the captain aimed at the fugitive one last tremendous cut, which would certainly have split him to the chine had it not been intercepted by our big signboard of Admiral Benbow. You may see the notch on the lower side of the frame to this day.\n" +
            "That blow was the last of the battle. Once out upon the road, Black Dog, in spite of his wound, showed a wonderful clean pair of heels and disappeared over the edge of the hill in half a minute. The captain, for his part, stood staring at the signboard like a bewildered man. Then he passed his hand over his eyes several times and at last turned back into the house.\n" +
            "«Jim,» says he, «rum»; and as he spoke, he reeled a little, and caught himself with one hand against the wall.\n" +
            "«Are you hurt?» cried I.\n" +
            "«Rum,» he repeated. «I must get away from here. Rum! Rum!»\n" +
            "I ran to fetch it, but I was quite unsteadied by all that had fallen out, and I broke one glass and fouled the tap, and while I was still getting in my own way, I heard a loud fall in the parlour, and running in, beheld the captain lying full length upon the floor. At the same instant my mother, alarmed by the cries and fighting, came running downstairs to help me. Between us we raised his head. He was breathing very loud and hard, but his eyes were closed and his face a horrible colour.\n" +
            "«Dear, deary me,» cried my mother, «what a disgrace upon the house! And your poor father sick!»\n" +
            "In the meantime, we had no idea what to do to help the captain, nor any other thought but that he had got his death-hurt in the scuffle with the stranger. I got the rum, to be sure, and tried to put it down his throat, but his teeth were tightly shut and his jaws as strong as iron. It was a happy relief for us when the door opened and Doctor Livesey came in, on his visit to my father.\n" +
            "«Oh, doctor,» we cried, «what shall we do? Where is he wounded?»\n" +
            "«Wounded? A fiddle-stick's end!» said the doctor. «No more wounded than you or I. The man has had a stroke, as I warned him. Now, Mrs. Hawkins, just you run upstairs to your husband and tell him, if possible, nothing about it. For my part, I must do my best to save this fellow's trebly worthless life; Jim, you get me a basin.»\n" +
            "When I got back with the basin, the doctor had already ripped up the captain's sleeve and exposed his great sinewy arm. It was tattooed in several places. «Here's luck,» «A fair wind,» and «Billy Bones his fancy,» were very neatly and clearly executed on the forearm; and up near the shoulder there was a sketch of a gallows and a man hanging from it — done, as I thought, with great spirit.\n" +
            "«Prophetic,» said the doctor, touching this picture with his finger. «And now, Master Billy Bones, if that be your name, we'll have a look at the colour of your blood. Jim,» he said, «are you afraid of blood?»\n" +
            "«No, sir,» said I.\n" +
            "«Well, then,» said he, «you hold the basin»; and with that he took his lancet and opened a vein.\n" +
            "A great deal of blood was taken before the captain opened his eyes and looked mistily about him. First he recognized the doctor with an unmistakable frown; then his glance fell upon me, and he looked relieved. But suddenly his colour changed, and he tried to raise himself, crying, «Where's Black Dog?»\n" +
            "«There is no Black Dog here,» said the doctor, «except what you have on your own back. You have been drinking rum; you have had a stroke, precisely as I told you; and I have just, very much against my own will, dragged you headforemost out of the grave. Now, Mr. Bones — « «That's not my name,» he interrupted.\n" +
            "«Much I care,» returned the doctor. «It's the name of a buccaneer of my acquaintance; and I call you by it for the sake of shortness, and what I have to say to you is this; one glass of rum won't kill you, but if you take one you'll take another and another, and I stake my wig if you don't break off short, you'll die — do you understand that? — die, and go to your own place, like the man in the Bible. Come, now, make an effort. I'll help you to your bed for once.»\n" +
            "Between us, with much trouble, we managed to hoist him upstairs, and laid him on his bed, where his head fell back on the pillow as if he were almost fainting.\n" +
            "«Now, mind you,» said the doctor, «I clear my conscience — the name of rum for you is death.»\n" +
            "And with that he went off to see my father, taking me with him by the arm.\n" +
            "«This is nothing,» he said as soon as he had closed the door. «I have drawn blood enough to keep him quiet awhile; he should lie for a week where he is — that is the best thing for him and you; but another stroke would settle him.»\n" +
            "";

    /**
     * Builds a fragment with no arguments Bundle, so nothing passed in varies what it shows. The
     * chapter, the audio source and the menu texts are all fixed in this class.
     */
    public static ChapterTwoFragment newInstance() {
        return new ChapterTwoFragment();
    }

    /**
     * Builds the reading screen from the book layout and wires it to this fragment. It runs again
     * whenever the view is recreated. Each time, the seekBar and button fields are pointed at the
     * new view's widgets, and the listeners, the bar's enabled state, the English text and the ad
     * calls are applied afresh. The mediaPlayer field belongs to the fragment rather than the view
     * and is left untouched here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would make inflate() return the container instead of this
        // layout's root.
        View rootView = inflater.inflate(R.layout.book, container, false);
        // Without this call the host never asks the fragment for menu items, so
        // onCreateOptionsMenu() would not run and the eng, rus and bil choices in
        // onOptionsItemSelected() could not be reached.
        setHasOptionsMenu(true);

        // The casts assume the book layout declares these ids as a SeekBar and ImageButtons. A
        // mismatched type fails here with a ClassCastException. A missing id leaves null, which
        // then fails at the listener setup just below.
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);
        playButton = (ImageButton) rootView.findViewById(R.id.button1);
        stopButton = (ImageButton) rootView.findViewById(R.id.button3);

        // Both buttons share the single onClick(), which tells them apart by comparing the clicked
        // view with these fields. The fields must therefore refer to the buttons of the current
        // view for clicks to be recognised.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        // Routes both user drags and the updater thread's setProgress() calls into
        // onProgressChanged(). The fromUser flag there keeps the thread's updates from being
        // treated as seeks.
        seekBar.setOnSeekBarChangeListener(this);

        // Enables the new bar explicitly. The only other place that turns it back on is a play
        // click that builds a player, and onProgressChanged() turns it off after an exception.
        seekBar.setEnabled(true);

        // The text view starts with the English version. Menu choices later replace it in
        // onOptionsItemSelected(), which looks up the same id through getView() rather than
        // through a stored field.
        TextView textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(chapterText);

        // ad type 1
        Appodeal.show(getActivity(), 1);
        // These Appodeal calls pass the same ad type argument as the show call above, and like it
        // they run every time this view is built. Each recreation of the view therefore repeats
        // the whole group of ad requests.
        Appodeal.isLoaded(1);
        Appodeal.showWithPriceFloor(getActivity(), 1);
        Appodeal.isLoadedWithPriceFloor(1);

        return rootView;
    }

    /**
     * Inflates menu_fragment into the host's options menu. Items chosen from it arrive at
     * onOptionsItemSelected() below, which acts on the eng, rus and bil ids. The host calls this
     * method only because onCreateView() set setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment, menu);
    }

    /**
     * Picks the text shown in the view with id text from the chosen menu id: eng shows
     * chapterText, rus shows a Russian translation, and bil shows a bilingual reading. Any other
     * id is passed to super.onOptionsItemSelected(item), and its result is returned unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fetches the text view from the fragment's current view on every selection instead of
        // keeping it in a field, so after a recreation the new text view is the one updated.
        // getView() returns null when no view exists, so this line needs the menu to be used only
        // while the view is present.
        TextView text = (TextView) getView().findViewById(R.id.text);
        // Starts false, so the selection is reported as consumed only for the three known ids or
        // when the superclass returns true.
        boolean handled = false;
        // Each case replaces the whole text. Nothing records which version is showing, so when the
        // view is recreated onCreateView() puts the English text back regardless of the last
        // choice.
        switch (item.getItemId()) {
            case R.id.eng:
                // Restores the English version from the field, the same text onCreateView() shows
                // first.
                text.setText(chapterText);
                handled = true;
                break;
            case R.id.rus:
                // Russian translation, passed as a literal rather than kept in a field, so
                // changing it means editing it here. setText() swaps it in whole, replacing the
                // English or bilingual version that was showing.
                text.setText("Глава 2 \n" +
                        "ЧЕРНЫЙ ПЕС ПРИХОДИТ И УХОДИТ\n" +
                        "\n" +
                        "Вскоре случилось первое из тех загадочных событий, благодаря которым мы избавились наконец от капитана. Но, избавившись от него самого, мы не избавились, как вы сами увидите, от его хлопотных дел.\n" +
                        "Стояла холодная зима с долгими трескучими морозами и бурными ветрами. И с самого начала стало ясно, что мой бедный отец едва ли увидит весну. С каждым днем ему становилось хуже. Хозяйничать в трактире пришлось мне и моей матери. У нас было дела по горло, и мы уделяли очень мало внимания нашему неприятному постояльцу.\n" +
                        "Было раннее январское морозное утро. Бухта поседела от инея. Мелкая рябь ласково лизала прибрежные камни. Солнце еще не успело подняться и только тронуло своими лучами вершины холмов и морскую даль. Капитан проснулся раньше обыкновенного и направился к морю. Под широкими полами его истрепанного синего кафтана колыхался кортик. Под мышкой у него была подзорная труба. Шляпу он сдвинул на затылок. Я помню, что изо рта у него вылетал пар и клубился в воздухе, как дым. Я слышал, как злобно он фыркнул, скрываясь за большим утесом, — вероятно, все еще не мог позабыть о своем столкновении с доктором Ливси.\n" +
                        "Мать была наверху, у отца, а я накрывал стол для завтрака к приходу капитана. Вдруг дверь отворилась, и в комнату вошел человек, которого прежде я никогда не видел.\n" +
                        "Он был бледен, с землистым лицом. На левой руке у него не хватало двух пальцев. Ничего воинственного не было в нем, хотя у него на поясе висел кортик. Я всегда следил в оба за каждым моряком, будь он на одной ноге или на двух, и помню, что этот человек очень меня озадачил. На моряка он был мало похож, и все же я почувствовал, что он моряк.\n" +
                        "Я спросил, что ему угодно, и он потребовал рому. Я кинулся было из комнаты, чтобы исполнить его приказание, но он сел за стол и снова подозвал меня к себе. Я остановился с салфеткой в руке.\n" +
                        "— Пойди-ка сюда, сынок, — сказал он. — Подойди поближе.\n" +
                        "Я подошел.\n" +
                        "— Этот стол накрыт для моего товарища, штурмана Билли? — спросил он ухмыляясь.\n" +
                        "Я ответил, что не знаю никакого штурмана Билли и что стол накрыт для одного нашего постояльца, которого мы зовем капитаном.\n" +
                        "— Ну что ж, — сказал он, — моего товарища, штурмана Билли, тоже можно называть капитаном. Это дела не меняет. У него шрам на щеке и очень приятное обхождение, особливо когда напьется. Вот он каков, мой штурман Билли! У вашего капитана тоже шрам на щеке. И как раз на правой. Значит, все в порядке, не правда ли? Итак, я хотел бы знать: обретается ли он здесь, в этом доме, мой товарищ Билли?\n" +
                        "Я ответил, что капитан пошел погулять.\n" +
                        "— А куда, сынок? Куда он пошел?\n" +
                        "Я показал ему скалу, на которой ежедневно бывал капитан, и сказал, что он, верно, скоро вернется.\n" +
                        "— А когда?\n" +
                        "И, задав мне еще несколько разных вопросов, он проговорил под конец:\n" +
                        "— Да, мой товарищ Билли обрадуется мне, как выпивке.\n" +
                        "Однако лицо у него при этих словах было мрачное, и я имел все основания думать, что капитан будет не слишком-то рад встрече с ним. Но я тут же сказал себе, что это меня не касается. И, кроме того, трудно было предпринять что-нибудь при таких обстоятельствах. Незнакомец стоял у самой входной двери трактира и следил за углом дома, словно кот, подстерегающий мышь. Я хотел было выйти во двор, но он тотчас же окликнул меня. Я не сразу ему повиновался, и его бледное лицо вдруг исказилось таким гневом, и он разразился такими ругательствами, что я в страхе отскочил назад. Но едва я вернулся, он стал разговаривать со мною по-прежнему, не то льстиво, не то насмешливо, потрепал меня по плечу, сказал мне, что я славный мальчишка и что он сразу меня полюбил.\n" +
                        "— У меня есть сынок, — сказал он, — и ты похож на него, как две капли воды. Он — гордость моего родительского сердца. Но для мальчиков главное — послушание. Да, сынок, послушание. Вот если бы ты поплавал с Билли, тебя не пришлось бы окликать два раза. Билли никогда не повторял приказаний, да и другие, что с ним плавали… А вот и он, мой штурман Билли, с подзорной трубой под мышкой, благослови его бог! Давай-ка пойдем опять в зал, спрячемся за дверью, сынок, и устроим Билли сюрприз, обрадуем Билли, благослови его бог!\n" +
                        "С этими словами он загнал меня в общую комнату, в угол, и спрятал у себя за спиной. Мы оба были заслонены открытой дверью. Мне было и неприятно, и чуть-чуть страшновато, как вы можете себе представить, особенно когда я заметил, что незнакомец и сам трусит. Он высвободил рукоятку своего кортика, чуть-чуть вытащил его из ножен и все время делал такие движения, как будто глотает какой-то кусок, застрявший у него в горле.\n" +
                        "Наконец в комнату ввалился капитан, хлопнул дверью и, не глядя по сторонам, направился прямо к столу, где его поджидал завтрак.\n" +
                        "— Билли! — проговорил незнакомец, стараясь придать своему голосу твердость и смелость.\n" +
                        "Капитан повернулся на каблуках и оказался прямо перед нами. Загар как бы сошел с его лица, даже нос его сделался синим. У него был вид человека, который повстречался с привидением, или с дьяволом, или с чем-нибудь похуже, если такое бывает. И, признаюсь вам, мне стало жалко его — таким он сразу сделался старым и дряблым.\n" +
                        "— Разве ты не узнаешь меня, Билли? Неужели ты не узнаешь своего старого корабельного товарища, Билли? — сказал незнакомец.\n" +
                        "Капитан открыл рот, словно у него не хватило дыхания.\n" +
                        "— Черный Пес! — проговорил он наконец.\n" +
                        "— Он самый, — ответил незнакомец, несколько приободрившись. — Черный Пес пришел проведать своего старого корабельного друга, своего Билли, живущего в трактире «Адмирал Бенбоу». Ах, Билли, Билли! Сколько воды утекло с тех пор, как я лишился двух своих когтей! — воскликнул он, подняв искалеченную руку.\n" +
                        "— Ладно, — сказал капитан. — Ты выследил меня, и я перед тобою. Говори же, зачем пришел?\n" +
                        "— Узнаю тебя, Билли, — ответил Черный Пес. — Ты прав, Билли. Этот славный мальчуган, которого я так полюбил, принесет мне стаканчик рому. Мы посидим с тобой, если хочешь, и поговорим без обиняков, напрямик, как старые товарищи. Не правда ли?\n" +
                        "Когда я вернулся с бутылкой, они уже сидели за столом капитана друг против друга.\n" +
                        "Черный Пес сидел боком, поближе к двери и одним глазом смотрел на своего старого друга, а другим — на дверь, путь к отступлению.\n" +
                        "Он велел мне уйти и оставить дверь открытой настежь.\n" +
                        "— Чтобы ты, сыночек, не подсматривал в замочную скважину, — пояснил он.\n" +
                        "Я оставил их вдвоем и вернулся к стойке.\n" +
                        "Долгое время, несмотря на все старания, я не слышал ничего, кроме невнятного говора. Но мало-помалу голоса становились все громче, и наконец мне удалось уловить несколько слов, главным образом ругань, исходившую из уст капитана.\n" +
                        "Раз капитан закричал:\n" +
                        "— Нет, нет, нет, нет! И довольно об этом! Слышишь?\n" +
                        "И потом снова:\n" +
                        "— Если дело дойдет до виселицы, так пусть на ней болтаются все!\n" +
                        "Потом внезапно раздался страшный взрыв ругательств, стол и скамьи с грохотом опрокинулись на пол, звякнула сталь клинков, кто-то вскрикнул от боли, и через минуту я увидел Черного Пса, со всех ног бегущего к двери. Капитан гнался за ним. Их кортики были обнажены. У черного Пса из левого плеча текла кровь. Возле самой двери капитан замахнулся кортиком и хотел нанести убегающему еще один, самый страшный, удар и несомненно разрубил бы ему голову пополам, но кортик зацепился за большую вывеску нашего «Адмирала Бенбоу». На вывеске, внизу, на самой раме, до сих пор можно видеть след от него.\n" +
                        "На этом битва кончилась.\n" +
                        "Выскочив на дорогу, Черный Пес, несмотря на свою рану, помчался с такой удивительной скоростью, что через полминуты исчез за холмом. Капитан стоял и смотрел на вывеску как помешанный. Затем несколько раз провел рукой по глазам и вернулся в дом.\n" +
                        "— Джим, — приказал он, — рому!\n" +
                        "Он слегка пошатнулся при этих словах и оперся рукой о стену.\n" +
                        "— Вы ранены? — воскликнул я.\n" +
                        "— Рому! — повторил он. — Мне нужно убираться отсюда. Рому! Рому!\n" +
                        "Я побежал за ромом, но от волнения разбил стакан и запачкал грязью кран бочки. И пока я приводил все в порядок и наливал другой стакан, вдруг я услышал, как в зале что-то грузно грохнулось на пол. Я вбежал и увидел капитана, который во всю свою длину растянулся на полу. Мать, встревоженная криками и дракой, сбежала вниз мне на помощь. Мы приподняли голову капитана. Он дышал очень громко и тяжко. Глаза его были закрыты, лицо побагровело.\n" +
                        "— Боже мой! — воскликнула мать. — Какой срам для нашего трактира! А твой бедный отец, как нарочно, лежит больной!\n" +
                        "Мы не знали, как помочь капитану, и были уверены, что он ранен насмерть во время поединка с незнакомцем. Я принес рому и попытался влить ему в рот. Но сильные челюсти его были сжаты, как железные.\n" +
                        "К счастью, дверь отворилась, и вошел доктор Ливси, приехавший навестить моего больного отца.\n" +
                        "— Доктор, помогите! — воскликнули мы. — Что нам делать? Куда он ранен?\n" +
                        "— Ранен? — сказал доктор. — Чепуха! Он так же ранен, как ты или я. У него просто удар. Что делать! Я предупреждал его… Ну, миссис Хокинс, возвращайтесь наверх к мужу и, если можно, ничего не говорите ему. А я попытаюсь спасти эту трижды ненужную жизнь… Джим, принеси мне таз.\n" +
                        "Когда я вернулся с тазом, доктор уже засучил у капитана рукав и обнажил его большую, мускулистую руку. Рука была татуирована во многих местах. На предплечье синели четкие надписи: «На счастье», «Попутного ветра»  и «Да сбудутся мечты Билли Бонса». \n" +
                        "Возле самого плеча была нарисована виселица, на которой болтался человек. Рисунок этот, как мне показалось, был выполнен с истинным знанием дела.\n" +
                        "— Пророческая картинка, — заметил доктор, трогая пальцем изображение виселицы. — А теперь, сударь Билли Бонс, если вас действительно так зовут, мы посмотрим, какого цвета ваша кровь… Джим, — обратился он ко мне, — ты не боишься крови?\n" +
                        "— Нет, сэр, — сказал я.\n" +
                        "— Отлично, — проговорил доктор. — Тогда держи таз.\n" +
                        "Он взял ланцет и вскрыл вену.\n" +
                        "Много вытекло у капитана крови, прежде чем он открыл глаза и обвел нас мутным взглядом. Он узнал доктора и нахмурил брови. Потом заметил меня и как будто несколько успокоился. Потом вдруг покраснел и, пробуя встать, закричал:\n" +
                        "— Где Черный Пес?\n" +
                        "— Здесь нет никакого пса, кроме того, что сидит у вас за спиной, — сказал доктор. — Вы пили слишком много рому. И вот вас хватил удар, как я вам предсказывал. И я, против желания, вытащил вас из могилы. Ну, мистер Бонс…\n" +
                        "— Я не Бонс, — перебил капитан.\n" +
                        "— Не важно, — сказал доктор. — У меня есть знакомый пират, которого зовут Бонсом, и я дал вам это имя для краткости. Запомните, что я вам скажу: один стакан рому вас, конечно, не убьет, но если вы выпьете один стакан, вам захочется выпить еще и еще. И клянусь вам моим париком: если вы не бросите пить, вы в самом скором времени умрете. Понятно? Пойдете туда, куда подобает, как сказано в Библии… Ну, попытайтесь встать. Я помогу вам добраться до постели.\n" +
                        "С большим трудом мы втащили капитана наверх и уложили в постель. Он в изнеможении упал на подушку. Он был почти без чувств.\n" +
                        "— Так помните, — сказал доктор, — я говорю вам по чистой совести: слово «ром„и слово “смерть» для вас означают одно и то же.\n" +
                        "Взяв меня за руку, он отправился к моему больному отцу.\n" +
                        "— Пустяки, — сказал он, едва мы закрыли за собой дверь. — Я выпустил из него столько крови, что он надолго успокоится. Неделю проваляется в постели, а это полезно и для него, и для вас. Но второго удара ему не пережить.\n" +
                        "");
                // Returning true marks the selection as consumed, so the host does not dispatch
                // this item any further.
                handled = true;
                break;
            case R.id.bil:
                // Bilingual reading. Each numbered passage appears first with a Russian gloss in
                // parentheses after each English clause, and then again as plain English. Like the
                // Russian text, it lives only in this literal, and setText() replaces whatever
                // version was showing.
                text.setText("Chapter II (глава 2)\n" +
                        "\n" +
                        "Black Dog Appears and Disappears (Черный Пес появляется и исчезает)\n" +
                        " \n" +
                        "\n" +
                        "1. IT was not very long after this (это было не очень долго после этого = вскоре) that there occurred the first of the mysterious events (когда произошло первое из тех таинственных событий) that rid us at last of the captain (которое избавило нас, наконец, от капитана), though not, as you will see, of his affairs (хотя не, как вы увидите, от его дел = оставленных им неприятностей).  \n" +
                        "2. It was a bitter cold winter (была очень холодная зима; bitter — горький; сильный, резкий), with long, hard frosts and heavy gales (с долгими крепкими морозами и сильными штормами); and it was plain from the first (было ясно с самого начала) that my poor father was little likely to see the spring (что мой бедный отец едва ли увидит весну; likely —вероятно, возможно). He sank daily (он слабел с каждым днем; to sink — опускаться, падать, убывать; слабеть), and my mother and I had all the inn upon our hands (и моя мать и я имели весь трактир на наших руках = хозяйничать приходилось нам с матерью); and were kept busy enough (/мы/ держались занятыми довольно = дел было по горло;to keep busy — заставлять напряженно трудиться), without paying much regard to our unpleasant guest (не обращая много внимания на нашего неприятного постояльца;without — без).\n" +
                        "\n" +
                        "1. IT was not very long after this that there occurred the first of the mysterious events that rid us at last of the captain, though not, as you will see, of his affairs. \n" +
                        "\n" +
                        "\n" +
                        "2. It was a bitter cold winter, with long, hard frosts and heavy gales; and it was plain from the first that my poor father was little likely to see the spring. He sank daily, and my mother and I had all the inn upon our hands; and were kept busy enough, without paying much regard to our unpleasant guest.\n" +
                        "\n" +
                        "\n" +
                        "1. It was one January morning (было одно январское утро), very early (очень рано) — a pinching, frosty morning (тягостное морозное утро; pinching — жмущий, мучительный,щемящий) — the cove all grey with hoar-frost (бухта /была/ вся серая = седая от инея), the ripple lapping softly on the stones (небольшая волна накатывала мягко на камни /берега/; to lap — охватывать, плескаться /о берег/), the sun still low (солнце все еще /было/ низко) and only touching the hilltops and shining far to seaward (и лишь касалось  /лучами/ вершины холмов и светило далеко в сторону моря). The captain had risen earlier than usual (капитан встал раньше, чем обычно; to rise — вставать, подниматься), and set out down the beach (и отправился к морскому берегу; to set out — двигаться, трогаться), his cutlass swinging under the broad skirts of the old blue coat (его кортик качался под широкими полами старого синего кафтана; cutlass — короткий, тяжелый, изогнутый меч), his brass telescope under his arm (медная подзорная труба /была/ под мышкой), his hat tilted back upon his head (шляпа съехала назад на его голове; to tilt — наклониться, откинуться). I remember his breath hanging like smoke in his wake as he strode off(помню, /как/ его дыхание = выдыхаемый воздух клубился, словно дым, когда он шел; to hang — висеть в воздухе; wake — попутный поток, волны от плавающегопредмета или человека; to stride — шагать большими шагами), and the last sound I heard of him (и последним звуком, /который/ я услышал от него), as he turned the big rock(когда он обогнул большую скалу), was a loud snort of indignation (было громкое фырканье негодования), as though his mind was still running upon Dr Livesey (словно его разум = память все еще  /была/ занята доктором Ливси; to run upon — вертеться вокруг, возвращаться к чему-то /в мыслях/).\n" +
                        "\n" +
                        "1. It was one January morning, very early — a pinching, frosty morning — the cove all grey with hoar-frost, the ripple lapping softly on the stones, the sun still low and only touching the hilltops and shining far to seaward. The captain had risen earlier than usual, and set out down the beach, his cutlass swinging under the broad skirts of the old blue coat, his brass telescope under his arm, his hat tilted back upon his head. I remember his breath hanging like smoke in his wake as he strode off, and the last sound I heard of him, as he turned the big rock, was a loud snort of indignation, as though his mind was still running upon Dr Livesey.\n" +
                        "\n" +
                        "\n" +
                        "1. Well, mother was upstairs with father (мать была наверху с отцом); and I was laying the breakfast table against the captain's return (а я накрывал стол для завтрака к возвращению капитана), when the parlour door opened (когда дверь /общей/ комнаты открылась), and a man stepped in on whom I had never set my eyes before (и человек вошел, на которого я никогда не наставлял своих глаз раньше = которого никогда не видел).  \n" +
                        "2. He was a pale (он был бледным), tallowy creature (жирным  /упитанным/ существом; tallow — жир, сало /для свечей, мыла/), wanting two fingers of the left hand (нуждающимся в двух пальцах = без двух пальцев левой руки; want of — недостаток, нехватка); and, though he wore a cutlass (хотя он носил кортик), he did not look much like a fighter (не выглядел очень как боец = воинственно). I had always my eye open for seafaring men (я имел всегда мой \n" +
                        "глаз открытым = смотрел в оба за моряками), with one leg or two (/будь то/ с одной или с двумя ногами), and I remember this one puzzled me (и помню, /как/ этот озадачил меня;to puzzle — ставить в тупик, недоумевать). He was not sailorly (не был похож на моряка; sailorly — подобающий моряку), and yet he had a smack of the sea about him too (и все же имел привкус  /запах/ моря вокруг него также = я чувствовал, что он моряк).\n" +
                        "\n" +
                        "1. Well, mother was upstairs with father; and I was laying the breakfast table against the captain's return, when the parlour door opened, and a man stepped in on whom I had never set my eyes before. \n" +
                        "\n" +
                        "\n" +
                        "2. He was a pale, tallowy creature, wanting two fingers of the left hand; and, though he wore a cutlass, he did not look much like a fighter. I had always my eye open for seafaring men, with one leg or two, and I remember this one puzzled me. He was not sailorly, and yet he had a smack of the sea about him too.\n" +
                        "\n" +
                        "\n" +
                        "1. I asked him what was for his service (я спросил его, что было /угодно/ для его обслуживания = что ему угодно), and he said he would take rum (сказал, /что/ он возьмет ром); but as I was going out of the room to fetch it (но когда я был выходящим = выходил из комнаты, чтобы принести его) he sat down upon a table (он сел за стол), and motioned me to draw near (и показал жестом мне приблизиться = подозвал меня). I paused where I was with my napkin in my hand (я остановился /там/, где я был с салфеткой в руке).  \n" +
                        "2. 'Come here, sonny (иди-/ка/ сюда, сынок),' says he. 'Come nearer here (подойди ближе сюда).'  \n" +
                        "3. I took a step nearer (я шагнул: «взял шаг» ближе).  \n" +
                        "4. 'Is this here table for my mate, Bill (этот здесь = вот стол /накрыт/ для моего приятеля, Билла)?' he asked, with a kit of leer (он спросил с хитрым взглядом; kit —обмундирование, снаряжение, экипировка; to leer — смотреть хитро, злобно).\n" +
                        "\n" +
                        "1. I asked him what was for his service, and he said he would take rum; but as I was going out of the room to fetch it he sat down upon a table, and motioned me to draw near. I paused where I was with my napkin in my hand. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Come here, sonny,' says he. 'Come nearer here.' \n" +
                        "\n" +
                        "\n" +
                        "3. I took a step nearer. \n" +
                        "\n" +
                        "\n" +
                        "4. 'Is this here table for my mate, Bill?' he asked, with a kit of leer.\n" +
                        "\n" +
                        "\n" +
                        "1. I told him I did not know his mate Bill (я сказал ему, что не знаю его приятеля Билла); and this was for a person who stayed in our house (а этот /стол/ был для человека, который остановился в нашем доме), whom we called the captain (кого мы звали капитаном).  \n" +
                        "2. 'Well (что ж),' said he, 'my mate Bill would be called the captain as like as not (мой приятель Билл мог бы назваться = возможно, назвался капитаном, не \n" +
                        "исключено). He has a cut on one cheek (у него порез = шрам на одной щеке), and a mighty pleasant way with him (очень приятную манеру  /поведения/), particularly in drink(особенно в пьяном виде), has my mate, Bill (имеет мой приятель, Билл). We'll put it, for argument like (мы примем это, за довод вероятный = предположим; we'll = we will), that your captain has a cut on one cheek (что ваш капитан имеет шрам на одной щеке) — and we'll put it, if you like (и, допустим, если хочешь), that the cheek's the right one (что щекаправая). Ah, well (ага, правильно)! I told you. Now, is my mate Bill in this here house (итак, /скажи/, здесь ли мой приятель Билл, в этом вот /здесь/ доме)?'  \n" +
                        "3. I told him he was out walking (я сказал ему, что он пошел прогуляться; to be out — не быть дома; to walk — идти, гулять).\n" +
                        "\n" +
                        "1. I told him I did not know his mate Bill; and this was for a person who stayed in our house, whom we called the captain. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Well,' said he, 'my mate Bill would be called the captain as like as not. He has a cut on one cheek, and a mighty pleasant way with him, particularly in drink, has my mate, Bill. We'll put it, for argument like, that your captain has a cut on one cheek — and we'll put it, if you like, that the cheek's the right one. Ah, well! I told you. Now, is my mate Bill in this here house?' \n" +
                        "\n" +
                        "\n" +
                        "3. I told him he was out walking.\n" +
                        "\n" +
                        "\n" +
                        "1. 'Which way, sonny? Which way is he gone (каким путем = куда он ушел)?' \n" +
                        "2. And when I had pointed out the rock (и когда я указал скалу) and told him how the captain was likely to return (и сказал ему, каким образом = откуда капитан, вероятно, мог вернуться), and how soon (и как скоро), and answered a few other questions (ответил на несколько других вопросов), 'Ah,' said he, 'this'll be as good as drink to my mate Bill (это  /увидеть меня/ будет так же хорошо, как выпивка для моего приятеля Билла; this'll = this will).'  \n" +
                        "3. The expression of his face as he said these words (выражение его лица, когда он произнес эти слова) was not at all pleasant (не было вовсе приятным), and I had my own reasons for thinking (и я имел свои собственные основания думать: «для думания») that the stranger was mistaken (что незнакомец ошибался), even supposing he meant who he said (даже полагая, /что/ он имел в виду /того/, о ком сказал). But it was no affair of mine, I thought (это было не мое дело, я подумал); and, besides (и, кроме того), it was difficult to know what to do (было трудно знать, что делать). The stranger kept hanging about just inside the inn door (незнакомец продолжал стоять прямо внутри двери = в дверях трактира; to keep hanging about — заставлять ждать  /кого-то/), peering round the corner like a cat waiting for a mouse (заглядывая за угол, словно кот, подстерегающий мышь; to peer — всматриваться). Once I stepped out myself into the road (один раз = только я вышел /было/ сам на дорогу), but he immediately called me back (он тотчас же позвал меня обратно), and, as I did no obey quick enough for his fancy (и, так как я не повиновался быстро довольно его прихоти = зову), a most horrible change came over his tallowy face(очень ужасная перемена  =гнев исказил его сальное лицо; to come over — овладеть, охватить), and he ordered me in (он приказал мне /войти/ внутрь), with an oath that made me jump (с ругательством, которое заставило меня подпрыгнуть). As soon as I was back again (как только я вернулся снова) he returned to his former manner (он вернулся к своей прежней манере /говорить/), half fawning, half sneering (полульстивой, полунасмешливой; fawn — молодой олень  /до одного года/; /уст./ детеныш  /зверя/; to fawn — \n" +
                        "ластиться; вилять хвостом /о животных, особ. о собаке/), patted me on the shoulder (похлопал меня по плечу), told me I was a good boy (сказал мне, что я славный мальчик), and he had taken quite a fancy to me (и  /что/ он вполне полюбил меня; to take a fancy to — привязаться /к кому-то/).\n" +
                        "\n" +
                        "1. 'Which way, sonny? Which way is he gone?' \n" +
                        "\n" +
                        "\n" +
                        "2. And when I had pointed out the rock and told him how the captain was likely to return, and how soon, and answered a few other questions, 'Ah,' said he, 'this'll be as good as drink to my mate Bill.' \n" +
                        "\n" +
                        "\n" +
                        "3. The expression of his face as he said these words was not at all pleasant, and I had my own reasons for thinking that the stranger was mistaken, even supposing he meant who he said. But it was no affair of mine, I thought; and, besides, it was difficult to know what to do. The stranger kept hanging about just inside the inn door, peering round the corner like a cat waiting for a mouse. Once I stepped out myself into the road, but he immediately called me back, and, as I did no obey quick enough for his fancy, a most horrible change came over his tallowy face, and he ordered me in, with an oath that made me jump. As soon as I was back again he returned to his former manner, halffawning, half sneering, patted me on the shoulder, told me I was a good boy, and he had taken quite a fancy to me.\n" +
                        "\n" +
                        "\n" +
                        "1. 'I have a son of my own (у меня есть собственный сын),' said he, 'as like you as two blocks (ты похож на него как две капли воды; block — блок, бревно, \n" +
                        "камень), and he's all the pride of my 'art (он вся гордость моего сердца; 'art = heart). But the great thing for boys is discipline (но прекрасная вещь для мальчиков = главное —дисциплина), sonny — discipline. Now if you had sailed along of Bill (вот если бы ты поплавал с Биллом; to sail — ходить под парусом, плыть; along of /somebody/ — из-за  /кого-то/), you wouldn't have stood there to be spoke to twice — not you (ты не стоял бы там, чтобы тебе говорили дважды — /только/ не ты). That was never Bill's way nor the way of such as sailed with him (это не было никогда привычкой /ни/ Билла, ни таких = тех, которые плавали с ним). And here, sure enough is my mate Bill (а вот, без сомнений, мой приятель Билл), with a spy-glass under his arm (с подзорной трубой под мышкой; spy — шпионский; glass — стекло, зрительная труба), bless his old 'art to be sure (благослови Бог его старое сердце, конечно же; 'art = heart). You and me'll just go back into the parlour, sonny (ты и я просто вернемся в комнату, сынок), and get behind the door (и станем позади двери = спрячемся за дверью), and we'll give Bill a little surprise (и дадим = устроим Биллу небольшой сюрприз) — bless his 'art, I say again.'\n" +
                        "\n" +
                        "1. 'I have a son of my own,' said he, 'as like you as two blocks, and he's all the pride of my 'art. But the great thing for boys is discipline, sonny — discipline. Now if you had sailed along of Bill, you wouldn't have stood there to be spoke to twice — not you. That was never Bill's way nor the way of such as sailed with him. And here, sure enough is my mate Bill, with a spy-glass under his arm, bless his old 'art to be sure. You and me'll just go back into the parlour, sonny, and get behind the door, and we'll give Bill a little surprise — bless his 'art, I say again.'\n" +
                        "\n" +
                        "\n" +
                        "1. So saying (так говоря = с этими словами), the stranger backed along with me into the parlour (незнакомец вернулся вместе со мной в комнату; to back — пятиться,отступать), and put me behind him in the corner (и поместил меня позади себя = спрятал у себя за спиной в углу), so that we were both hidden by the open door (так, что мы были оба спрятаны = заслонены открытой дверью; to hide). I was very uneasy and alarmed (я был очень обеспокоен и встревожен), as you may fancy (как вы можете себе представить), and it rather added to my fears (это довольно увеличило мои страхи; to add — добавлять, присоединять, увеличивать) to observe that the stranger was certainly frightened himself (видеть, что незнакомец определенно напуган сам). He cleared the hilt of his cutlass (он высвободил рукоятку кортика) and loosened the blade in the sheath (и немного вытащил клинок из ножен; to loosen — ослабить, освободить); and all the time we were waiting there (все время, /которое/ мы ждали там) he kept swallowing as if he felt what we used to call a lump in the throat (он продолжал сглатывать, словно он ощущал  /то/, что мы привыкли называть = называем ‘комом в горле’).  \n" +
                        "2. At last in strode the captain (наконец, вошел капитан), slammed the door behind him (захлопнул дверь за собой), without looking to the right or left (не глядя направо или налево = по сторонам), and marched straight across the room (и прошагал через комнату) to where his breakfast awaited him (/к столу/, где завтрак ожидал его).\n" +
                        "\n" +
                        "1. So saying, the stranger backed along with me into the parlour, and put me behind him in the corner, so that we were both hidden by the open door. I was very uneasy and alarmed, as you may fancy, and it rather added to my fears to observe that the stranger was certainly frightened himself. He cleared the hilt of his cutlass and loosened the blade in the sheath; and all the time we were waiting there he kept swallowing as if he felt what we used to call a lump in the throat. \n" +
                        "\n" +
                        "\n" +
                        "2. At last in strode the captain, slammed the door behind him, without looking to the right or left, and marched straight across the room to where his breakfast awaited him.\n" +
                        "\n" +
                        "\n" +
                        "1. 'Bill,' said the stranger, in a voice that I thought he had tried to make bold and big (сказал незнакомец в голосе = /таким/ голосом, что я подумал, он попытался сделать его смелым и важным; bold — смелый, наглый, дерзкий).  \n" +
                        "2. The captain spun round on his heel and fronted us (капитан повернулся на каблуках и увидел нас; to spin — вращаться, кружиться; to front — находиться перед, стоятьнапротив); all the brown had gone out of his face (весь коричневый цвет = загар сошел с его лица; to go out of — гаснуть, заканчиваться), and even his nose was blue (и даже его нос был синим); he had the look of a man who sees a ghost (он имел вид человека, который видит привидение), or the evil one (или дьявола; evil — злой), or something worse(или нечто похуже), if anything can be (если что-нибудь = такое может быть); and, upon my word (и, честное слово: «на моем слове»), I felt sorry to see him, all in a moment, turn so old and sick (мне стало жалко видеть его = как он, весь в один миг, сделался столь старым и больным).  \n" +
                        "3. 'Come, Bill, you know me (ну же, Билл, ты /же/ знаешь меня); you know an old shipmate, Bill, surely (ты знаешь = узнаешь старого корабельного товарища, Билл, наверняка),' said the stranger.  \n" +
                        "4. The captain made a sort of gasp (капитан сделал что-то вроде аханья = открыл рот от изумления; gasp — удушье, затруднение дыхание).\n" +
                        "\n" +
                        "1. 'Bill,' said the stranger, in a voice that I thought he had tried to make bold and big. \n" +
                        "\n" +
                        "\n" +
                        "2. The captain spun round on his heel and fronted us; all the brown had gone out of his face, and even his nose was blue; he had the look of a man who sees a ghost, or the evil one, or something worse, if anything can be; and, upon my word, I felt sorry to see him, all in a moment, turn so old and sick. \n" +
                        "\n" +
                        "\n" +
                        "3. 'Come, Bill, you know me; you know an old shipmate, Bill, surely,' said the stranger. \n" +
                        "\n" +
                        "\n" +
                        "4. The captain made a sort of gasp.\n" +
                        "\n" +
                        "\n" +
                        "1. 'Black Dog (Черный Пес).' said he.  \n" +
                        "2. 'And who else (а кто /же/ еще)?' returned the other (ответил тот; to return — возвращать, отвечать), getting more at his ease (приободрившись; to get — получать;становиться; at ease — непринужденный, вольно). 'Black Dog as ever was (как всегда), come for to see his old shipmate Billy (пришел увидеть = проведать своего старого корабельного товарища Билли), at the 'Admiral Benbow'' inn (в  /трактир/ «Адмирал Бенбоу»). Ah, Bill, Bill, we have seen a sight of times, us two (мы видели вид времен, мы двое = сколько воды утекло), since I lost them two talons (с тех пор как я проиграл им = лишился двух /своих/ когтей; to lose — потерять, проиграть),' holding up his mutilated hand(поднимая свою искалеченную руку /кисть руки/).  \n" +
                        "3. 'Now, look here (послушай: «смотри сюда»),' said the captain; 'you've run me down (ты настигнул меня; you've = you have); here I am (вот /он/ я); well, then, speak up: what is it(итак, говори: что это = зачем пришел; to speak up — высказаться)?'\n" +
                        "\n" +
                        "1. 'Black Dog.' said he. \n" +
                        "\n" +
                        "\n" +
                        "2. 'And who else?' returned the other, getting more at his ease. 'Black Dog as ever was, come for to see his old shipmate Billy, at the 'Admiral Benbow'' inn. Ah, Bill, Bill, we have seen a sight of times, us two, since I lost them two talons,' holding up his mutilated hand. \n" +
                        "\n" +
                        "\n" +
                        "3. 'Now, look here,' said the captain; 'you've run me down; here I am; well, then, speak up: what is it?'\n" +
                        "\n" +
                        "\n" +
                        "1. 'That's you, Bill (это ты = узнаю тебя, Билл),' returned Black Dog (ответил Черный Пес), 'you're in the right of it, Billy (ты прав, Билли). I'll have a glass of rum from this dear child here (я возьму стакан рому от этого милого мальчугана; child — дитя, ребенок), as I've took such a liking to (которого я так полюбил: «к которому я взял такую симпатию»); and we'll sit down (и мы \n" +
                        "сядем), if you please (с вашего позволения = если хочешь), and talk square, like old shipmates (и поговорим прямо, как старые /корабельные/ товарищи).'  \n" +
                        "2. When I returned with the rum (когда я вернулся с ромом), they were already seated on either side of the captain's breakfast table (они уже сидели на каждой стороне = с обеих сторон стола для завтрака капитана) — Black Dog next to the door (Черный Пес возле двери), and sitting sideways (и сидя боком), so as to have one eye on his old shipmate (с тем, чтобы иметь один глаз = смотреть одним глазом на корабельного товарища), and one, as I thought, on his retreat (а другим, как я подумал, на свое отступление).\n" +
                        "\n" +
                        "1. 'That's you, Bill,' returned Black Dog, 'you're in the right of it, Billy. I'll have a glass of rum from this dear child here, as I've took such a liking to; and we'll sit down, if you please, and talk square, like old shipmates.' \n" +
                        "\n" +
                        "\n" +
                        "2. When I returned with the rum, they were already seated on either side of the captain's breakfast table — Black Dog next to the door, and sitting sideways, so as to have one eye on his old shipmate, and one, as I thought, on his retreat.\n" +
                        "\n" +
                        "\n" +
                        "1. He bade me go (он велел мне уйти; to bid — приказать, велеть), and leave the door wide open (и оставить дверь широко открытой). 'None of your keyholes for me, sonny(никаких твоих замочных скважин для меня = чтобы ты не подсматривал, сынок; key — ключ; hole — отверстие),' he said; and I left them together and retired into the bar (и я оставил их вместе и удалился в бар; bar — бар, стойка, буфет).  \n" +
                        "2. For a long time (долгое время), though I certainly did my best to listen (хотя я определенно сделал свое лучшее, чтобы услышать = старался изо всех сил услышать) I could hear nothing but a low gabbling (/не/ мог слышать ничего, кроме тихого бормотания; to gabble — гоготать; бормотать, говорить неясно); but at last the voice began to grow higher (но наконец голос начал расти выше = становился громче), and I could pick up a word or two mostly oaths, from the captain (и я мог различить слово или два, в основномругательства, /шедших/ от капитана; to pick up — поднимать, подбирать).  \n" +
                        "3. 'No, no, no, no; and an end of it (нет, нет, нет, нет, и конец этого = довольно об этом)!' he cried once (он закричал раз). And again 'If it comes to swinging, swing all, say I (если это = дело дойдет до виселицы: «раскачивания», /то/ висите все = пусть на ней болтаются все, говорю я = послушай).'\n" +
                        "\n" +
                        "1. He bade me go, and leave the door wide open. 'None of your keyholes for me, sonny,' he said; and I left them together and retired into the bar. \n" +
                        "\n" +
                        "\n" +
                        "2. For a long time, though I certainly did my best to listen I could hear nothing but a low gabbling; but at last the voice began to grow higher, and I could pick up a word or two mostly oaths, from the captain. \n" +
                        "\n" +
                        "\n" +
                        "3. 'No, no, no, no; and an end of it!' he cried once. And again 'If it comes to swinging, swing all, say I.'\n" +
                        "\n" +
                        "\n" +
                        "1. Then all of a sudden (затем внезапно) there was a tremendous explosion of oaths and other noises (раздался ужасный взрыв ругательств и других шумов) — the chair and table went over in a lump (стул и стол упали на пол: «перешли в глыбу»), a clash of steel followed (лязг стали последовал), and then a cry of pain (и затем крик боли), and the next instant I saw Black Dog in full flight (в следующее мгновение я увидел, /как/ Черный Пес полностью сбегал = со всех ног убегал), and the captain hotly pursuing (а капитан с жаром преследовал  /его/), both with drawn cutlasses (оба  /были/ с обнаженными кортиками; to draw — тянуть, вытащить), and the forme' streaming blood from the left shoulder(и  /у/ первого текла кровь из левого плеча; forme' = former —прежний, бывший, первый /из двух/). Just at the door (прямо у двери), that captain aimed at the fugitive one last tremendous cut (капитан прицелился в беглеца  /чтобы нанести/ последний страшный порез = удар; to aim at — прицелиться, стремиться), which would certainly have split him to the chine (который наверняка расколол = разрубил бы его до хребта = пополам) had it not beer intercepted by our big signboard of Admiral Benbow (не будь он /клинок/ остановлен нашей большой вывеской  «Адмирала Бенбоу»; to intercept — перехватить; преградить путь). You may see the notch on the lower side of the frame to this day (вы можете видеть зарубку на нижней стороне рамы до сих пор: «до этого дня»).\n" +
                        "\n" +
                        "1. Then all of a sudden there was a tremendous explosion of oaths and other noises — the chair and table went over in a lump, a clash of steel followed, and then a cry of pain, and the next instant I saw Black Dog in full flight, and the captain hotly pursuing, both with drawn cutlasses, and the forme' streaming blood from the left shoulder. Just at the door, that captain aimed at the fugitive one last tremendous cut, which would certainly have split him to the chine had it not beer intercepted by our big signboard of Admiral Benbow. You may see the notch on the lower side of the frame to this day.\n" +
                        "\n" +
                        "\n" +
                        "1. That blow was the last of the battle (этот удар был концом схватки = на том все и кончилось). Once out upon that road (выскочив на ту дорогу; once — раз, как только; out —вне, снаружи), Black Dog, in spite of his wound (Черный Пес, несмотря на свою рану), showed a wonderful clean pair of heels (показал ловкую: «чистую» пару пяток = только пятки его сверкали, убегал очень быстро), and disappeared over the edge of the hill in half a minute (и исчез за кромкой холма в полминуты). The captain, for his part (капитан, со своей стороны; part — часть, роль), stood staring at the signboard like a bewildered man (стоял, таращась на вывеску, словно озадаченный человек = остолбенел; bewildered —смущенный, сбитый с толку). Then he passed his hand over his eyes several times (затем он провел рукой по глазам несколько раз: «времен»; to pass over — переправлять,пропускать), and at last turned back into the house (и, наконец, вернулся в дом).  \n" +
                        "2. 'Jim,' says he, 'rum (рому);' and as he spoke (когда он говорил = при этих словах), he reeled a little and caught himself with one hand against the wall (он покачнулся немного и поймал себя одной рукой у стены = оперся рукой о стену).  \n" +
                        "3. 'Are you hurt (вы ранены)?' cried I.\n" +
                        "\n" +
                        "1. That blow was the last of the battle. Once out upon that road, Black Dog, in spite of his wound, showed a wonderful clean pair of heels, and disappeared over the edge of the hill in half a minute. The captain, for his part, stood staring at the signboard like a bewildered man. Then he passed his hand over his eyes several times, and at last turned back into the house. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Jim,' says he, 'rum;' and as he spoke, he reeled a little and caught himself with one hand against the wall. \n" +
                        "\n" +
                        "\n" +
                        "3. 'Are you hurt?' cried I.\n" +
                        "\n" +
                        "\n" +
                        "1. 'Rum,' he repeated (повторил). 'I must get away from here (я должен убраться отсюда). Rum! rum!'  \n" +
                        "2. I ran to fetch it (я побежал принести его); but I was quite unsteadied by all that had fallen out (но я был весьма взволнован всем /тем/, что случилось; steady — устойчивый;прочный, твердый; unsteady — колеблющийся, шаткий; to fall out — выпадать, случаться), and I broke one glass and fouled the tap (я разбил один стакан и не мог закрыть кран /бочонка/; to break — ломать, разбивать; to foul — портить, засорять), and while I was still getting in my own way (пока я был все еще убирающим мой собственный путь = пока прибирался), I heard a loud fall in that parlour (услышал громкое падение в комнате), and, running in (и, вбежав), beheld the captain lying full length upon the floor (увидел капитана, лежащего во всю длину на полу; to behold — видеть, созерцать). At the same instant my mother (в то же мгновение моя мать), alarmed by the cries and fighting(встревоженная криками и дракой), came running downstairs to help me (сбежала вниз, чтобы помочь мне). Between us we raised his head (между нами = вместе мы приподняли его голову). He was breathing very loud and hard (он дышал очень громко и тяжело); but his eyes were closed (но его глаза были закрыты), and his face a horrible colour (и лицо /было/ ужасного цвета).\n" +
                        "\n" +
                        "1. 'Rum,' he repeated. 'I must get away from here. Rum! rum!' \n" +
                        "\n" +
                        "\n" +
                        "2. I ran to fetch it; but I was quite unsteadied by all that had fallen out, and I broke one glass and fouled the tap, and while I was still getting in my own way, I heard a loud fall in that parlour, and, running in, beheld the captain lying full length upon the floor. At the same instant my mother, alarmed by the cries and fighting, came running downstairs to help me. Between us we raised his head. He was breathing very loud and hard; but his eyes were closed, and his face a horrible colour.\n" +
                        "\n" +
                        "\n" +
                        "1. 'Dear, deary me (Боже мой),' cried my mother (воскликнула мать), 'what a disgrace upon the house (какой позор на дом = для нашего трактира)! And your poor father sick (а твой бедный отец /как нарочно/ болен)!' \n" +
                        "2. In the meantime (тем временем), we had no idea what to do to help the captain (мы не имели ни понятия, что делать, чтобы помочь капитану), nor any other thought but that he had got his death (ни какой-либо другой мысли, кроме /как/ что он умер: «получил свою смерть») — hurt in the scuffle with the stranger (/смертельно/ ранен во /время/ потасовки с незнакомцем). I got the rum, to be sure (я принес рому, конечно), and tried to put it down his throat (попытался влить его ему в глотку = в рот; to put down — опускать, класть;выпивать); but his teeth were tightly shut (но его зубы были крепко сомкнуты), and his jaws as strong as iron (челюсти такие же крепкие, как железо = были сжаты, словножелезные). It was a happy relief for us (это было счастливое облегчение для нас = к счастью) when the door opened and Doctor Livesey came in (когда дверь отворилась, и доктор Ливси вошел), on his visit to my father (на своем посещении = для осмотра моего отца).\n" +
                        "\n" +
                        "1. 'Dear, deary me,' cried my mother, 'what a disgrace upon the house! And your poor father sick!' \n" +
                        "\n" +
                        "\n" +
                        "2. In the meantime, we had no idea what to do to help the captain, nor any other thought but that he had got his death — hurt in the scuffle with the stranger. I got the rum, to be sure, and tried to put it down his throat; but his teeth were tightly shut, and his jaws as strong as iron. It was a happy relief for us when the door opened and Doctor Livesey came in, on his visit to my father.\n" +
                        "\n" +
                        "\n" +
                        "1. 'Oh, doctor,' we cried, 'what shall we do (что /следует/ нам делать)? Where is he wounded (куда он ранен)?' \n" +
                        "2. 'Wounded (ранен)? A fiddle-stick's end (чепуха: «конец скрипичной палочки»)!' said the doctor. 'No more wounded than you or I (не более ранен, чем вы или я). The man has had a stroke (у него был удар), as I warned him (как я предупреждал его). Now, Mrs Hawkins, just you run upstairs to your husband (сейчас, миссис Хокинс, просто бегите наверх к вашему мужу), and tell him, if possible, nothing about it (и скажите ему, если возможно, ничего об этом = ничего об этом не рассказывайте). For my part (с моей стороны), I must do my best to save this fellow's trebly worthless life (я должен сделать свое лучшее = постараюсь спасти трижды никчемную жизнь этого товарища); and Jim, you get me a basin(Джим, принеси мне таз).'\n" +
                        "\n" +
                        "1. 'Oh, doctor,' we cried, 'what shall we do? Where is he wounded?' \n" +
                        "\n" +
                        "\n" +
                        "2. 'Wounded? A fiddle-stick's end!' said the doctor. 'No more wounded than you or I. The man has had a stroke, as I warned him. Now, Mrs Hawkins, just you run upstairs to your husband, and tell him, if possible, nothing about it. For my part, I must do my best to save this fellow's trebly worthless life; and Jim, you get me a basin.'\n" +
                        "\n" +
                        "\n" +
                        "1. When I got back with the basin (когда я вернулся с тазом), the doctor had already ripped up the captain's sleeve (доктор уже вспорол рукав капитана), and exposed his great sinewy arm (и обнажил его большую мускулистую руку; to expose — выставлять на показ, обнажать; sinew — сухожилие; мускулатрура). It was tattooed in several places(она была татуирована в нескольких местах). 'Here's luck (вот удача = на счастье),' 'A fair wind (попутный ветер),' and 'Billy Bones his fancy (удачи Билли Бонсу; fancy —увлечение, пристрастие),' were very neatly and clearly executed on the forearm (были очень аккуратно и четко выполнены на предплечье); and up near the shoulder (/вверху/ возле плеча) there was a sketch of a gallows and a man hanging from it (был рисунок виселицы и человека, свисающего с = висящего на ней) — done, as I thought, with great spirit(сделано, как я подумал, с великой живостью; spirit — дух; воодушевление, задор).  \n" +
                        "2. 'Prophetic (пророческий /рисунок/),' said the doctor, touching this picture with his finger (сказал доктор, трогая эту картину пальцем). 'And now, Master Billy Bones (а теперь, капитан Билли Бонс; master — господин, капитан), if that be your name (если это ваше имя), we'll have a look at the colour of your blood (посмотрим на цвет вашей крови). Jim,' he said, are you afraid of blood (ты боишься крови)?'\n" +
                        "\n" +
                        "1. When I got back with the basin, the doctor had already ripped up the captain's sleeve, and exposed his great sinewy arm. It was tattooed in several places. 'Here's luck,' 'A fair wind,' and 'Billy Bones his fancy,' were very neatly and clearly executed on the forearm; and up near the shoulder there was a sketch of a gallows and a man hanging from it — done, as I thought, with great spirit. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Prophetic,' said the doctor, touching this picture with his finger. 'And now, Master Billy Bones, if that be your name, we'll have a look at the colour of your blood. Jim,' he said, are you afraid of blood?'\n" +
                        "\n" +
                        "\n" +
                        "1. 'No, sir,' said I.  \n" +
                        "2. 'Well, then,' said he, 'you hold the basin (держи таз);' and with that he took his lancet and opened a vein (с этим = сказав так, он взял ланцет и вскрыл вену).  \n" +
                        "3. A great deal of blood was taken (значительное количество крови было взято = вытекло) before the captain opened his eyes and looked mistily about him (прежде чем капитан посмотрел туманно вокруг себя = огляделся мутным взглядом; mist — /легкий/ туман; дымка; мгла; туман перед глазами). First he recognised the doctor with an unmistakable frown (сначала он узнал доктора с явным: «безошибочным» хмурым взглядом); then his glance fell upon me (затем его взгляд упал на меня), and he looked relieved (и он выглядел облегченным = как будто успокоился; to relieve — облегчать). But suddenly his colour changed (но внезапно его цвет /лица/ изменился), and he tried to raise himself, crying (попытался поднять себя = встать, крича): —  \n" +
                        "4. 'Where's Black Dog (где Черный Пес)?'\n" +
                        "\n" +
                        "1. 'No, sir,' said I. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Well, then,' said he, 'you hold the basin;' and with that he took his lancet and opened a vein. \n" +
                        "\n" +
                        "\n" +
                        "3. A great deal of blood was taken before the captain opened his eyes and looked mistily about him. First he recognised the doctor with an unmistakable frown; then his glance fell upon me, and he looked relieved. But suddenly his colour changed, and he tried to raise himself, crying: — \n" +
                        "\n" +
                        "\n" +
                        "4. 'Where's Black Dog?'\n" +
                        "\n" +
                        "\n" +
                        "1. 'There is no Black Dog here (здесь нет Черного Пса),' said the doctor, 'except what you have on your own back (кроме  /того/, который грызет вас изнутри: «на вашей собственной спине»; to have a black dog on one's back — иметь черного пса на спине — старинное выражение для обозначения тревоги, отчаяния и т.п.). You have been drinking rum (вы пили  /слишком много/ рому); you have had a stroke (вас хватил удар: «вы имели = получили» удар), precisely as I told you (точно как я вам говорил); and I have just, very much against my own will (и я только что, очень сильно против моей воли = безо всякой охоты), dragged you head-foremost out of the grave (вытащил вас неосмотрительно/головой вперед (игра слов) из могилы). Now, Mr Bones — '  \n" +
                        "2. 'That's not my name (это не мое имя),' he interrupted (он перебил).  \n" +
                        "3. 'Much I care (много я забочусь = неважно),' returned the doctor (ответил доктор). 'It's the name of a buccaneer of my acquaintance (это имя одного моего знакомого пирата;acquaintance — знакомство); and I call you by it for the sake of shortness (называю вас им для краткости; for the sake of — ради, во имя), and what I have to say to you is this (что я должен сказать вам, так это /следующее/): one glass of rum won't kill you (один стакан рому не убьет вас; won't = will not), but if you take one you'll take another and another (но если вы выпьете один, вы выпьете еще и еще), and I stake my wig (ручаюсь моим париком; to stake — ставить, держать пари) if you don't break off short (если не прекратите резко = немедленно  /пить/), you'll die (вы умрете) — do you understand that (вы понимаете это)? — die, and go to your own place (умрете, отправитесь к вашему собственному месту = где вам уготовано место), like the man in the Bible (как человек  /отправляется/ = как сказано в Библии). Come, now, make an effort (ну же, попытайтесь: «сделайте усилие»). I'll help you to your bed for once (я помогу вам /добраться/ до кровати на этот раз; I'll = I will).' \n" +
                        "\n" +
                        "1. 'There is no Black Dog here,' said the doctor, 'except what you have on your own back. You have been drinking rum; you have had a stroke, precisely as I told you; and I have just, very much against my own will, dragged you head-foremost out of the grave. Now, Mr Bones — ' \n" +
                        "\n" +
                        "\n" +
                        "2. 'That's not my name,' he interrupted. \n" +
                        "\n" +
                        "\n" +
                        "3. 'Much I care,' returned the doctor. 'It's the name of a buccaneer of my acquaintance; and I call you by it for the sake of shortness, and what I have to say to you is this: one glass of rum won't kill you, but if you take one you'll take another and another, and I stake my wig if you don't break off short, you'll die — do you understand that? — die, and go to your own place, like the man in the Bible. Come, now, make an effort. I'll help you to your bed for once.' \n" +
                        "\n" +
                        "\n" +
                        "1. Between us (между нами = вместе), with much trouble (с большим трудом), we managed to hoist him upstairs (мы сумели поднять его наверх), and laid him on his bed (уложили его на кровать), where his head fell back on the pillow (где его голова упала на подушку; to fall), as if he were almost fainting (как если бы он был почти без чувств; to faint —падать в обморок).  \n" +
                        "2. 'Now, mind you (итак, помните),' said the doctor, 'I clear my conscience (я очищаю мою совесть = говорю по чистой совести) — the name of rum for you is death (имя рома для вас — смерть = «ром» и «смерть» для вас — одно и то же).' \n" +
                        "3. And with that he went off to see my father (с такими словами он ушел = отправился смотреть моего отца), taking me with him by the arm (беря меня с собой за руку).  \n" +
                        "4. 'This is nothing (это ничего = пустяки),' he said, as soon as he had closed the door (сказал он, как только закрыл дверь). 'I have drawn blood enough to keep him quiet a while (я выпустил крови достаточно, чтобы держать его спокойным некоторое время); he should lie for a week where he is (он должен лежать неделю в кровати: «где он есть») — that is the best thing for him and you (это лучшая вещь = полезно  /и/ для него, и для вас); but another stroke would settle him (но другой удар убьет его; to settle — поселить(ся);установить, уладить; разделываться, разбираться; порешить, убить, прикончить).'\n" +
                        "\n" +
                        "1. Between us, with much trouble, we managed to hoist him upstairs, and laid him on his bed, where his head fell back on the pillow, as if he were almost fainting. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Now, mind you,' said the doctor, 'I clear my conscience — the name of rum for you is death.' \n" +
                        "\n" +
                        "\n" +
                        "3. And with that he went off to see my father, taking me with him by the arm. \n" +
                        "\n" +
                        "\n" +
                        "4. 'This is nothing,' he said, as soon as he had closed the door. 'I have drawn blood enough to keep him quiet a while; he should lie for a week where he is — that is the best thing for him and you; but another stroke would settle him.'\n" +
                        "");
                handled = true;
                break;
            default:
                // Any id other than the three versions goes to the superclass, and its result
                // decides whether the item counts as handled. The base Fragment returns false, so
                // an id nothing else recognises keeps being dispatched by the host.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Handles both buttons. Play acts in three states read from mediaPlayer: null builds and
     * asynchronously prepares a new player, playing pauses, and a paused player resumes. Stop
     * releases the player and resets the bar. A new player, once prepared, and every resume each
     * start a fresh updater thread. A pause leaves the bar where it is.
     */
    @Override
    public void onClick(View v) {
        // View does not override equals(), so this is identity and matches only the exact
        // ImageButton stored by onCreateView().
        if (v.equals(playButton)) {
            // A player is built only when none exists. After stop or onDestroy() the field is null, so the
            // next play click creates a new player and buffers the stream again from the start.
            if (mediaPlayer == null) {
                try {
                    // Debug markers under the myLogs tag bracket the build, so the log shows
                    // whether a click got as far as preparing.
                    Log.d("myLogs", "start HTTP");
                    // Construction happens before any call that can throw. mediaPlayer is
                    // therefore non-null by the time the catch below runs, and release() there
                    // cannot hit a null.
                    mediaPlayer = new MediaPlayer();
                    // setDataSource() comes first because a player must be given a source before
                    // it may be prepared. An IOException from it is caught below.
                    mediaPlayer
                            .setDataSource(audioUrl);
                    // The stream type has to be chosen before prepareAsync(). STREAM_MUSIC routes
                    // the reading through the media volume.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d("myLogs", "prepareAsync");
                    // The listener is registered before prepareAsync() so that the end of
                    // preparation cannot arrive with nothing to receive it.
                    mediaPlayer.setOnPreparedListener(this);
                    // prepareAsync() returns at once and buffers in the background, so the click
                    // does not block the UI thread on the network. Playback does not begin here
                    // but in onPrepared(). Until then the player exists but is not playing.
                    mediaPlayer.prepareAsync();
                    // Turns the bar back on in case an earlier exception in onProgressChanged()
                    // disabled it.
                    seekBar.setEnabled(true);
                } catch (IOException e) {
                    // A failed source leaves a constructed but unusable player. The stack trace
                    // goes to the log, the player is released and the field cleared, so the next
                    // play click takes the null branch and tries again from scratch.
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            else if (mediaPlayer.isPlaying()) {
                // Pause keeps the player and its position, so the next play click reaches the
                // resume branch. The bar and its updater are left alone, and the icon flips back
                // to play, the action the next click performs.
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);

            } else {
                // Resume continues from the paused position. The maximum is set again from
                // getDuration() and a new updater thread is started, the same steps onPrepared()
                // takes for the first start.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                // Duration and bar range share milliseconds. A 10-minute track gives getDuration()
                // 600000, so the bar runs from 0 to 600000 and progress 150000 marks the 2:30
                // point.
                seekBar.setMax(mediaPlayer.getDuration());
                new Thread(this).start();
            }
        }
        // A separate if rather than else. Play and stop are different views, so at most one of the
        // two blocks runs per click.
        if (v.equals(stopButton)) {
            // The duration test lets a paused player be stopped. Paused at 2:30 of a 10-minute
            // track, isPlaying() is false but getDuration() is 600000, so the branch runs. With no
            // player, stop does nothing.
            if (mediaPlayer != null
                    && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                // The order is stop(), then release() to free the player's native resources, then
                // null. The null sends the next play click to the build branch and makes the
                // updater loop's field check fail, which ends it. The bar goes back to 0 to show
                // that nothing is loaded.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Called by the player once prepareAsync() has finished. The player was created on the UI
     * thread in onClick(), so this callback is delivered on that thread's looper and may touch
     * views directly. It starts playback, switches the icon, sizes the bar to the track in
     * milliseconds and launches the updater thread.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The pause drawable tells the user that the next click on the same button will pause.
        playButton.setBackgroundResource(R.drawable.pause);
        seekBar.setMax(mp.getDuration());
        // The thread starts only after setMax(), so its first setProgress() is measured against
        // the real track length rather than the bar's previous maximum.
        new Thread(this).start();
    }

    /**
     * Receives every change of the bar. User drags arrive with fromUser true. The updater thread's
     * setProgress() calls and the resets in onClick() and below arrive with fromUser false. Only a
     * user change while the player is playing becomes a seek. With no player, the bar is pushed
     * back to 0 with a toast, and a paused player ignores drags.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Any exception from the player or the toast is logged and disables the bar rather than
        // propagating out of the listener. A call on a released player is one such case.
        try {
            // The outer test groups both cases that must not seek, and the inner one picks out the
            // missing player. A paused player falls through with no action, so a drag while paused
            // is not applied to playback.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    // The context comes from getActivity(), so the toast needs the fragment to be
                    // attached. If it is not, the NullPointerException is caught below, which logs
                    // it and disables the bar.
                    Toast.makeText(
                            getActivity().getApplicationContext(),
                            "Media is not running", Toast.LENGTH_SHORT)
                            .show();
                    // Snaps the thumb back to the start so the bar does not show a position for
                    // audio that is not loaded.
                    seekBar.setProgress(0);
                }
            } else if (fromUser) {
                // progress is already in milliseconds because the bar's maximum equals the
                // duration, so it goes to seekTo() unconverted. A drag to 300000 on a 600000 bar
                // jumps to the 5:00 mark. The fromUser test keeps run()'s own updates from seeking
                // to where playback already is.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            // Concatenating with the empty string turns the exception into its toString() text for
            // the log.
            Log.e("seek bar", "" + e);
            // The bar stays disabled until a play click builds a new player or a new view is
            // created, both of which enable it again.
            seekBar.setEnabled(false);
        }

    }

    /**
     * Required by the listener interface. Seeking is driven by progress changes rather than by the
     * start or end of a drag, so this callback and onStopTrackingTouch() are both empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Frees the player when the fragment itself is destroyed, so the stream does not keep playing
     * once the screen is gone. Clearing the field also ends any running updater loop at its next
     * check.
     */
    @Override
    public void onDestroy() {
        // The superclass call comes first, since Fragment requires lifecycle overrides to call
        // through. Releasing the player does not depend on the superclass step.
        super.onDestroy();
        // The null check covers the case where nothing was ever played or stop already ran. stop()
        // before release() matches the stop button's teardown.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Moves the seek bar along with playback once a second until the track ends or the player is gone.
    @Override
    public void run() {
        // Starts at 0, so the loop body runs at least once whenever the track has a positive
        // length.
        int currentPosition = 0;
        int total;
        try {
            // The length is read once, and the loop compares against this snapshot. If the field
            // is already null, or the player refuses the call, the exception ends the thread
            // before any update is made.
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            // Returning here ends the thread quietly, and the bar keeps whatever progress it had.
            return;
        }

        // Ends when the reported position reaches the length read at the start, or when the field
        // has been set to null by stop or onDestroy().
        while (mediaPlayer != null && currentPosition < total) {
            try {
                // Sleeping before reading gives the bar one update per second, with the first
                // arriving a second after the thread starts. The thumb can therefore trail
                // playback by up to a second.
                Thread.sleep(1000);
                // If stop or onDestroy() clears or releases the player during the sleep, this call
                // throws and the general catch below ends the thread. That catch covers the gap
                // between the loop's null check and this read.
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (InterruptedException e) {
                // An interrupt during the sleep also ends updating, leaving the bar at its last
                // position.
                return;
            } catch (Exception e) {
                // Any other failure from the player, such as a call after release(), stops the
                // loop without touching the bar.
                return;
            }
            // This update reaches onProgressChanged() with fromUser false, which only checks the
            // player state, so the bar follows playback without causing a seek. After 90 seconds
            // of playback the read returns about 90000, and the thumb sits at 90000 on a bar whose
            // maximum is the track length.
            seekBar.setProgress(currentPosition);
        }
    }
}
