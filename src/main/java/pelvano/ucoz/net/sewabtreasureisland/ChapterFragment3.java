/*
 * Displays one book chapter in three text modes and streams its narration with play/pause, stop
 * and a seek bar, inside a support-library Fragment. onCreateView inflates the book layout,
 * registers this fragment as listener for the two image buttons and the seek bar, fills the text
 * view with the English chapter and makes Appodeal ad calls. The options menu swaps the same text
 * view between English, an annotated bilingual text and a Russian translation. The mediaPlayer
 * field is the shared state: onClick creates and prepares it, onPrepared starts playback and a
 * background thread running run() that moves the seek bar, and stop and onDestroy release it and
 * reset it to null. onProgressChanged turns user drags into seeks while audio is playing.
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
 * The fragment is its own listener for preparation, clicks and seek-bar changes, so each callback
 * below must work out which view or event it is handling. Being a Runnable lets the same instance
 * be passed to new Thread(this), which runs run() as the seek-bar updater with access to the
 * player and bar fields.
 */
public class ChapterFragment3 extends Fragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * Holds the same tag text as the literal tag passed to Log.d in onClick.
     */
    final String logTag = "myLogs";
    /**
     * Handed to setDataSource each time a new player is created, so replaying after a stop or a
     * destroy streams from the same remote address again.
     */
    final String audioUrl = "https://media.example/audio/chapter7.ogg";
    /**
     * playButton acts as play and pause: its background drawable switches between the play and
     * pause images to show which action the next tap performs. stopButton ends playback and drops
     * the player.
     */
    private ImageButton playButton, stopButton;
    /**
     * Its maximum is set to the track duration in milliseconds, so progress values are playback
     * positions in milliseconds and can go straight to seekTo and come straight from
     * getCurrentPosition.
     */
    private SeekBar seekBar;
    /**
     * English chapter text, shown when the view is created and again when the English menu item is
     * chosen; each newline starts a new paragraph in the TextView.
     */
    private String chapterText = "PART TWO\n" +
            "The Sea-cook\n\n" +
            "— 7. I Go to Bristol\n\n" +
            "IT was longer than the squire imagined ere we were ready for the sea, and none of our first plans — not even Dr. Livesey's, of keeping me beside him — could be carried out as we intended. The doctor had to go to London for a physician to take charge of his practice; the squire was hard at work at Bristol; and I lived on at the hall under the charge of old Redruth, the gamekeeper, almost a prisoner, but full of sea-dreams and the most charming anticipations of strange islands and adventures. I brooded by the hour together over the map, all the details of which I well remembered. Sitting by the fire in the housekeeper's room, I approached that island in my fancy from every possible direction; I explored every acre of its surface; I climbed a thousand times to that tall hill they call the Spy-glass, and from the top enjoyed the most wonderful and changing prospects. Sometimes the isle was thick with savages, with whom we fought, sometimes full of dangerous animals that hunted us, but in all my fancies nothing occurred to me so strange and tragic as our actual adventures.\n" +
            "So the weeks passed on, till one fine day there came a letter addressed to Dr. Livesey, with this addition, «To be opened, in the case of his absence, by Tom Redruth or young Hawkins.» Obeying this order, we found, or rather I found — for the gamekeeper was a poor hand at reading anything but print — the following important news:\n" +
            "«Old Anchor Inn, Bristol, March 1, 17 — Dear Livesey — As I do not know whether you are at the hall or still in London, I send this in double to both places.\n" +
            "The ship is bought and fitted. She lies at anchor, ready for sea. You never imagined a sweeter schooner — a child might sail her — two hundred tons; name, HISPANIOLA.\n" +
            "I got her through my old friend, Blandly, who has proved himself throughout the most surprising trump. The admirable fellow literally slaved in my interest, and so, I may say, did everyone in Bristol, as soon as they got wind of the port we sailed for — treasure, I mean.»\n" +
            "«Redruth,» said I, interrupting the letter, «Dr. Livesey will not like that. The squire has been talking, after all.»\n" +
            "«Well, who's a better right?» growled the gamekeeper.\n" +
            "«A pretty rum go if squire ain't to talk for Dr. Livesey, I should think.»\n" +
            "At that I gave up all attempts at commentary and read straight on:\n" +
            "«Blandly himself found the HISPANIOLA, and by the most admirable management got her for the merest trifle. There is a class of men in Bristol monstrously prejudiced against Blandly. They go the length of declaring that this honest creature would do anything for money, that the HISPANIOLA belonged to him, and that he sold it me absurdly high — the most transparent calumnies. None of them dare, however, to deny the merits of the ship.\n" +
            "So far there was not a hitch. The workpeople, to be sure — riggers and what not — were most annoyingly slow; but time cured that. It was the crew that troubled me.\n" +
            "I wished a round score of men — in case of natives, buccaneers, or the odious French — and I had the worry of the deuce itself to find so much as half a dozen, till the most remarkable stroke of fortune brought me the very man that I required.\n" +
            "I was standing on the dock, when, by the merest accident, I fell in talk with him. I found he was an old sailor, kept a public-house, knew all the seafaring men in Bristol, had lost his health ashore, and wanted a good berth as cook to get to sea again. He had hobbled down there that morning, he said, to get a smell of the salt. I was monstrously touched — so would you have been — and, out of pure pity, I engaged him on the spot to be ship's cook. Long John Silver, he is called, and has lost a leg; but that I regarded as a recommendation, since he lost it in his country's service, under the immortal Hawke. He has no pension, Livesey. Imagine the abominable age we live in!\n" +
            "Well, sir, I thought I had only found a cook, but it was a crew I had discovered. Between Silver and myself we got together in a few days a company of the toughest old salts imaginable — not pretty to look at, but fellows, by their faces, of the most indomitable spirit. I declare we could fight a frigate.\n" +
            "Long John even got rid of two out of the six or seven I had already engaged. He showed me in a moment that they were just the sort of fresh-water swabs we had to fear in an adventure of importance.\n" +
            "I am in the most magnificent health and spirits, eating like a bull, sleeping like a tree, yet I shall not enjoy a moment till I hear my old tarpaulins tramping round the capstan. Seaward, ho! Hang the treasure! It's the glory of the sea that has turned my head. So now, Livesey, come post; do not lose an hour, if you respect me. Let young Hawkins go at once to see his mother, with Redruth for a guard; and then both come full speed to Bristol.\n" +
            "John Trelawney Postscript — I did not tell you that Blandly, who, by the way, is to send a consort after us if we don't turn up by the end of August, had found an admirable fellow for sailing master — a stiff man, which I regret, but in all other respects a treasure. Long John Silver unearthed a very competent man for a mate, a man named Arrow. I have a boatswain who pipes, Livesey; so things shall go man-o'-war fashion on board the good ship HISPANIOLA.\n" +
            "I forgot to tell you that Silver is a man of substance; I know of my own knowledge that he has a banker's account, which has never been overdrawn. He leaves his wife to manage the inn; and as she is a woman of colour, a pair of old bachelors like you and I may be excused for guessing that it is the wife, quite as much as the health, that sends him back to roving.\n" +
            "J. T.\n" +
            "P.P.S. — Hawkins may stay one night with his mother.\n" +
            "J. T.»\n" +
            "You can fancy the excitement into which that letter put me. I was half beside myself with glee; and if ever I despised a man, it was old Tom Redruth, who could do nothing but grumble and lament. Any of the under-gamekeepers would gladly have changed places with him; but such was not the squire's pleasure, and the squire's pleasure was like law among them all. Nobody but old Redruth would have dared so much as even to grumble.\n" +
            "The next morning he and I set out on foot for the Admiral Benbow, and there I found my mother in good health and spirits. The captain, who had so long been a cause of so much discomfort, was gone where the wicked cease from troubling. The squire had had everything repaired, and the public rooms and the sign repainted, and had added some furniture — above all a beautiful armchair for mother in the bar. He had found her a boy as an apprentice also so that she should not want help while I was gone.\n" +
            "It was on seeing that boy that I understood, for the first time, my situation. I had thought up to that moment of the adventures before me, not at all of the home that I was leaving; and now, at sight of this clumsy stranger, who was to stay here in my place beside my mother, I had my first attack of tears. I am afraid I led that boy a dog's life, for as he was new to the work, I had a hundred opportunities of setting him right and putting him down, and I was not slow to profit by them.\n" +
            "The night passed, and the next day, after dinner, Redruth and I were afoot again and on the road. I said good-bye to Mother and the cove where I had lived since I was born, and the dear old Admiral Benbow — since he was repainted, no longer quite so dear. One of my last thoughts was of the captain, who had so often strode along the beach with his cocked hat, his sabre-cut cheek, and his old brass telescope. Next moment we had turned the corner and my home was out of sight.\n" +
            "The mail picked us up about dusk at the Royal George on the heath. I was wedged in between Redruth and a stout old gentleman, and in spite of the swift motion and the cold night air, I must have dozed a great deal from the very first, and then slept like a log up hill and down dale through stage after stage, for when I was awakened at last it was by a punch in the ribs, and I opened my eyes to find that we were standing still before a large building in a city street and that the day had already broken a long time.\n" +
            "«Where are we?» I asked.\n" +
            "«Bristol,» said Tom. «Get down.»\n" +
            "Mr. Trelawney had taken up his residence at an inn far down the docks to superintend the work upon the schooner. Thither we had now to walk, and our way, to my great delight, lay along the quays and beside the great multitude of ships of all sizes and rigs and nations. In one, sailors were singing at their work, in another there were men aloft, high over my head, hanging to threads that seemed no thicker than a spider's. Though I had lived by the shore all my life, I seemed never to have been near the sea till then. The smell of tar and salt was something new. I saw the most wonderful figureheads, that had all been far over the ocean. I saw, besides, many old sailors, with rings in their ears, and whiskers curled in ringlets, and tarry pigtails, and their swaggering, clumsy sea-walk; and if I had seen as many kings or archbishops I could not have been more delighted.\n" +
            "And I was going to sea myself, to sea in a schooner, with a piping boatswain and pig-tailed singing seamen, to sea, bound for an unknown island, and to seek for buried treasure! While I was still in this delightful dream, we came suddenly in front of a large inn and met Squire Trelawney, all dressed out like a sea-officer, in stout blue cloth, coming out of the door with a smile on his face and a capital imitation of a sailor's walk.\n" +
            "«Here you are,» he cried, «and the doctor came last night from London. Bravo! The ship's company complete!»\n" +
            "«Oh, sir,» cried I, «when do we sail?»\n" +
            "«Sail!» says he. «We sail tomorrow!»\n";

    /**
     * Null means no player exists: before the first play tap, after a failed setup, after stop and
     * after onDestroy. Non-null covers preparing, playing and paused. Every callback below checks
     * or assumes this state, and the updater thread reads it as its stop signal.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Takes no arguments and sets no Bundle, so all the fragment's state comes from its field
     * initializers.
     */
    public static ChapterFragment3 newInstance() {
        return new ChapterFragment3();
    }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container;
    // passing the container still lets the layout's root parameters be resolved against it.
    View rootView = inflater.inflate(R.layout.book, container, false);
      // Without this the host never calls onCreateOptionsMenu or onOptionsItemSelected for this
      // fragment, and the language menu would not appear.
      this.setHasOptionsMenu(true);
    // The ids seekBar1, button1 and button3 must exist in the book layout; if any is missing,
    // findViewById returns null and the listener registration below throws a NullPointerException.
    seekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);
    playButton = (ImageButton)rootView.findViewById(R.id.button1);
    stopButton = (ImageButton)rootView.findViewById(R.id.button3);
    // Both buttons share one listener, so onClick tells them apart by comparing the clicked view
    // with these stored references.
    playButton.setOnClickListener(this);
    stopButton.setOnClickListener(this);
    // Registering this fragment means onProgressChanged runs for both user drags and programmatic
    // setProgress calls from run() and the stop branch.
    seekBar.setOnSeekBarChangeListener(this);
    // The bar is usable before any player exists; a drag at that point reaches onProgressChanged
    // with a null player, which shows a short message and moves the bar back to zero.
    seekBar.setEnabled(true);
    TextView textView = (TextView) rootView.findViewById(R.id.text);
    // The view always opens in English, whichever mode was chosen before; a recreated view loses
    // the menu choice because it is not saved anywhere.
    textView.setText(chapterText);
    // These Appodeal calls run each time the view is created, with the hosting activity and the
    // argument 1; the boolean results of the two isLoaded checks are not read.
    Appodeal.show(getActivity(),1);
    Appodeal.isLoaded(1);
    Appodeal.showWithPriceFloor(getActivity(),1);
    Appodeal.isLoadedWithPriceFloor(1);
    return rootView;
  }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items whose ids match eng, bil or rus are handled in onOptionsItemSelected; any other
        // item from this menu goes to the default branch.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

     /**
      * Each language item replaces the whole text of the one TextView with a single string
      * literal; nothing else on screen changes, and audio playback is not touched by a mode
      * switch.
      */
     @Override
        public boolean onOptionsItemSelected(MenuItem item) {
       // getView() returns the root built by onCreateView, so this lookup depends on the view
       // existing at the time a menu item is chosen; the text view is looked up each time rather
       // than kept in a field.
       TextView text = (TextView) getView().findViewById(R.id.text);
       // Cases are matched on the resource ids of the menu items; each handled case returns true
       // on its own, so control never falls from one case into the next.
       switch (item.getItemId())
           {
           // The English mode shows chapterText unchanged.
           case R.id.eng:
           {
           // Sets the same string onCreateView shows, so picking English after another mode
           // restores the opening view exactly.
           text.setText(chapterText);
               return true;
            }
           // Bilingual mode for readers learning English from Russian.
           case R.id.bil:
           {
           // One long literal: each block gives numbered English sentences with Russian
           // translations and word notes in parentheses after each phrase, then repeats the same
           // sentences as plain English, so the reader sees the glossed version before the clean
           // one.
           text.setText("PART TWO (часть 2) \n" +
                   "The Sea Cook (кок /судовой повар/)\n" +
                   "Chapter VII (глава 7)\n" +
                   "\n" +
                   "Go to Bristol (я еду в Бристоль) \n" +
                   "\n" +
                   "IT was longer than the squire imagined ere we were ready for the sea (это было дольше, чем сквайр предполагал, прежде чем мы были готовы к морю = на подготовку к плаванию ушло гораздо больше времени; ere — прежде чем, до, перед), and none of our first plans (и ни один из наших первоначальных планов) — not even Dr. Livesey's of keeping me beside him (даже  /план/ доктора Ливси держать меня рядом с собой = не разлучаться) — could be carried out as we intended (не мог быть выполнен /так/, как мы намеревались). The doctor had to go to London for a physician to take charge of his practice (доктору пришлось отправиться в Лондон за врачом, чтобы /тот/ взял на себянагрузку/обязательство его практики = перенял у него его  /врачебную/ практику = пациентов); the squire was hard at work a Bristol (сквайр был очень занят в Бристоле); and I lived on at the Hall under the charge of old Redruth, the gamekeeper (и я жил в усадьбе под присмотром старого Редрута, егеря; charge — цена, ответственность, попечение; game — дичь; gamekeeper — лесник, егерь, охраняющий дичь /от браконьеров и т. п./), almost a prisoner (почти как \n" +
                   "узник), but full of sea dreams and the most charming anticipations of strange island and adventures (но наполненный мечтами о море и самыми чарующими ожиданиями неведомых островов и приключений). I brooded by the hour together over the map (я просидел много часов над картой; to brood over — размышлять; by the hour — почасовой), all the details of which I well remembered  (все детали которой я хорошо запомнил = выучил наизусть). Sitting by the fire in the house-keeper's room (сидя у огня в комнате домоправителя), I approached that island in my fancy (я подплывал к тому острову в своем воображении; to approach — приближаться), from every possible direction (со всех сторон: «из каждого возможного направления»); I explored every acre of its surface (я исследовал каждый акр его поверхности; acre — акр /0,4 га/); I climbed a thousand times to that tall hill they call the Spy- glass (я взбирался тысячи раз на тот высокий холм, названный Подзорной Трубой), and from the top enjoyed the most wonderful and changing prospects (и с его вершины наслаждался удивительнейшими, /постоянно/ меняющимися видами). Sometimes the isle was thick with savages (иногда остров был заполнен дикарями; thick — толстый;густой, частый), with whom we fought (c которыми мы сражались); sometimes full of dangerous animals that hunted us (иногда — полон опасных зверей, которые охотились на нас); but in all my fancies nothing occurred to me so strange and tragic as our actual adventures (но во всех моих мечтах ничего не случалось со мной столь странного итрагического, как наши настоящие приключения). \n" +
                   "\n" +
                   "IT was longer than the squire imagined ere we were ready for the sea, and none of our first plans — not even Dr. Livesey's of keeping me beside him — could be carried out as we intended. The doctor had to go to London for a physician to take charge of his practice; the squire was hard at work a Bristol; and I lived on at the Hall under the charge of old Redruth, the gamekeeper, almost a prisoner, but full of sea dreams and the most charming anticipations of strange island and adventures. I brooded by the hour together over the map, all the details of which I well remembered. Sitting by the fire in the house-keeper's room, I approached that island in my fancy, from everypossible direction; I explored every acre of its surface; I climbed a thousand times to that tall hill they call the Spy-glass, and from the top enjoyed the most wonderful and changing prospects. Sometimes the isle was thick with savages, with whom we fought; sometimes full of dangerous animals that hunted us; but in all my fancies nothing occurred to me so strange and tragic as our actual adventures. \n" +
                   "\n" +
                   "\n" +
                   "1. So the weeks passed on (так недели проходили), till one fine day there came a letter addressed to Dr Livesey (до тех пор, пока в один прекрасный день пришло письмо, адресованное доктору Ливси), with this addition, 'To be opened in the case of his absence, by Tom Redruth, or young Hawkins (с этим добавлением: «Вскрыть, в случае его отсутствия, Тому Редруту или молодому Хокинсу).' Obeying this order, we found, or rather, I found (выполняя это требование, мы обнаружили = прочли, вернее, я прочел) — for the gamekeeper was a poor hand at reading anything but print (так как егерь был неискусным: «бедной рукой» в прочтении всего, чего угодно, кроме печатного текста) — the following important news (следующие важные известия): —  \n" +
                   "2. 'Old Anchor Inn, Bristol, March 1, 17 — (трактир = гостиница  «Старый Якорь», Бристоль, 1 марта, 17… года). \n" +
                   "3. 'DEAR LIVESEY (дорогой Ливси), — As I do not know whether you are at the Hall or still in London (так как я не знаю, находитесь ли вы в усадьбе или все еще в Лондоне), I send this in double to both places (я посылаю это /письмо/ в двойном экземпляре, в оба места).\n" +
                   "\n" +
                   "1. So the weeks passed on, till one fine day there came a letter addressed to Dr Livesey, with this addition, 'To be opened in the case of his absence, by Tom Redruth, or young Hawkins.' Obeying this order, we found, or rather, I found — for the gamekeeper was a poor hand at reading anything but print — the following important news: — \n" +
                   "\n" +
                   "\n" +
                   "2. 'Old Anchor Inn, Bristol, March 1, 17 — .\n" +
                   "\n" +
                   "3. 'DEAR LIVESEY, — As I do not know whether you are at the Hall or still in London, I send this in double to both places.\n" +
                   "\n" +
                   "\n" +
                   "1. 'The ship is bought and fitted (корабль куплен и снаряжен). She lies at anchor, ready for sea (он стоит на якоре, готовый /выйти/ в море). You never imagined a sweeter schooner(вы никогда не представляли = трудно представить более хорошей: «сладкой» шхуны) — a child might sail her (/даже/ младенец мог бы управлять ей) — two hundred tons (/водоизмещение/ — двести тонн); name, Hispaniola (название — «Испаньола»).  \n" +
                   "2. 'I got her through my old friend, Blandly (я получил ее через = благодаря моему старому другу, Блендли), who has proved himself throughout the most surprising trump (который доказал, что он во всех отношениях удивительно \n" +
                   "славный малый; to prove — доказать; throughout — совершенно, во всем). The admirable fellow literally slaved in my interest (этот замечательный парень буквально работал в поте лица для меня; to slave — работать как раб, надрываться; slave — раб), and so, I may say, did everyone in Bristol (и также, могу сказать, /старался помочь/ каждый в Бристоле), as soon as they got wind of the port we sailed for — treasure, I mean (как только они узнали о порте, в который мы плывем — я имею в виду, /что мы отправляемся за/сокровищем).' \n" +
                   "3. 'Redruth,' said I, interrupting the letter (сказал я, прерывая /чтение/ письма), 'Doctor Livesey will not like that (доктору это не понравится). The squire has been talking, after all(сквайр проболтался все-таки).'  \n" +
                   "4. 'Well, who's a better right (ну, а кто важнее: «кто  /из них/ имеет лучшее право»)?' growled the gamekeeper (проворчал егерь). 'A pretty rum go if squire ain't to talk for Doctor Livesey, I should think (довольно странное дельце, если сквайр не должен говорить для = должен молчать, чтобы угодить доктору Ливси, я думаю; ain't = is not).' \n" +
                   "\n" +
                   "1. 'The ship is bought and fitted. She lies at anchor, ready for sea. You never imagined a sweeter schooner — a child might sail her — two hundred tons; name, Hispaniola. \n" +
                   "\n" +
                   "\n" +
                   "2. 'I got her through my old friend, Blandly, who has proved himself throughout the most surprising trump. The admirable fellow literally slaved in my interest, and so, I may say, did everyone in Bristol, as soon as they got wind of the port we sailed for — treasure, I mean.'\n" +
                   "\n" +
                   "\n" +
                   "3. 'Redruth,' said I, interrupting the letter, 'Doctor Livesey will not like that. The squire has been talking, after all.' \n" +
                   "\n" +
                   "\n" +
                   "4. 'Well, who's a better right?' growled the gamekeeper. 'A pretty rum go if squire ain't to talk for Doctor Livesey, I should think.' \n" +
                   "\n" +
                   "\n" +
                   "1. At that I gave up all attempt at commentary (при этом я бросил всякую попытку = решил не комментировать  /прочитанное/), and read straight on (читал дальше; straight on —напрямик; straight — прямой): —  \n" +
                   "2. 'Blandly himself found the Hispaniola (Блендли сам нашел Испаньолу), and by the most admirable management got her for the merest trifle (и благодаря своему восхитительному умению вести дела = ловкости, получил ее за сущий пустяк; management — управление, руководство; хитрость; mere — простой, не более чем, всего лишь; абсолютный,совершенный, полный). There is a class of men in Bristol monstrously prejudiced against Blandly (в Бристоле есть люди, /которые/ ужасно настроены против = терпеть не могут Блендли; prejudice — предубеждение, предвзятое мнение). They go the length of declaring (они имеют наглость заявлять; to go the length of — решиться на /что-то/; length —длина) that this honest creature would do anything for money (что это честное существо = честнейший человек сделал бы что угодно за деньги), that the Hispaniola belonged to him(будто Испаньола принадлежала ему), and that he sold it me absurdly high (и он продал ее мне нелепо дорого = втридорога) — the most transparent calumnies (явная клевета;transparent — прозрачный, ясный; calumny — клевета, ложное обвинение). None of them dare, however, to deny the merits of the ship (никто из них не осмеливается, однако, отрицать достоинства судна).  \n" +
                   "3. 'So far there was not a hitch (до этого момента не было никаких препятствий; hitch — задержка, заминка). The workpeople, to be sure (рабочие, правда) — riggers and what not(такелажники и прочие) — were most annoyingly slow (были раздражающе медленными); but time cured that (но время вылечило это = управились в срок). It was the crew that troubled me (команда была /тем/, что доставило мне хлопот = пришлось повозиться с набором команды).\n" +
                   "\n" +
                   "1. At that I gave up all attempt at commentary, and read straight on: — \n" +
                   "\n" +
                   "\n" +
                   "2. 'Blandly himself found the Hispaniola, and by the most admirable management got her for the merest trifle. There is a class of men in Bristol monstrously prejudiced against Blandly. They go the length of declaring that this honest creature would do anything for money, that the Hispaniola belonged to him, and that he sold it me absurdly high — the most transparent calumnies. None of them dare, however, to deny the merits of the ship. \n" +
                   "\n" +
                   "\n" +
                   "3. 'So far there was not a hitch. The workpeople, to be sure — riggers and what not — were most annoyingly slow; but time cured that. It was the crew that troubled me.\n" +
                   "\n" +
                   "\n" +
                   "1. 'I wished a round score of men (я хотел  /нанять/ много людей; round — круглый, значительный) — in case of natives, buccaneers, or the odious French (на случай /нападения/ дикарей, пиратов или гнусных французов) — and I had the worry of the deuce itself to find so much as half a dozen (я имел мучения чертовы = совершенно измучился, а нашел лишь полдюжины  /матросов/; worry — тревога, мучение; deuce — черт), till the most remarkable stroke of fortune brought me the very man that I required (пока судьба не привела ко мне того самого человека, в котором я нуждался; stroke — удар, взмах; to require — требовать, нуждаться).  \n" +
                   "2. 'I was standing on the dock (я стоял на пристани), when, by the merest accident (когда, по чистой случайности), I fell in talk with him (я вступил в разговор с ним). I found he was an old sailor, kept a public-house (обнаружил, что он старый моряк, держит таверну), knew all the seafaring men in Bristol (знает всех моряков в Бристоле), had lost his health ashore (потерял здоровье на суше), and wanted a good berth as cook to get to sea again (и хочет /получить/ выгодное место судового повара  /кока/, чтобы отправиться вновь в море; berth — койка, место; должность). He had hobbled down there that morning (он бродил /в порту/ в то утро), he said to get a smell of the salt (говорит, чтобы подышать солью = соленым морским воздухом; to hobble — хромать, ковылять; smell — запах). \n" +
                   "3. 'I was monstrously touched (я был невероятно тронут /его любовью к морю/) — so would you have been (также и вы были бы) — and, out of pure pity (из чистой жалости), I engaged him on the spot to be ship's cook (я нанял его сразу же на должность корабельного повара). Long John Silver, he is called (Долговязый Джон Сильвер его зовут: «он назван»), and has lost a leg (и у него нет одной ноги: «потерял ногу»; to lose); but that I regarded as a recommendation (но это я посчитал /лучшей/ рекомендацией), since he lost it in his country's service (так как он потерял ее на службе у своей страны), under the immortal Hawke (под  /командованием/ бессмертного Хока  /английский адмирал (1705-1781),знаменитый своей победой над французами/). He has no pension, Livesey (у него нет пенсии, Ливси). Imagine the abominable age we live in (представьте себе = видите, в какую отвратительную эпоху мы живем; age — возраст; век, эпоха)!\n" +
                   "\n" +
                   "1. 'I wished a round score of men — in case of natives, buccaneers, or the odious French — and I had the worry of the deuce itself to find so much as half a dozen, till the most remarkable stroke of fortune brought me the very man that I required. \n" +
                   "\n" +
                   "\n" +
                   "2. 'I was standing on the dock, when, by the merest accident, I fell in talk with him. I found he was an old sailor, kept a public — house, knew all the seafaring men in Bristol, had lost his health ashore, and wanted a good berth as cook to get to sea again. He had hobbled down there that morning, he said to get a smell of the salt. \n" +
                   "\n" +
                   "\n" +
                   "3. 'I was monstrously touched — so would you have been — and, out of pure pity, I engaged him on the spot to be ship's cook. Long John Silver, he is called, and has lost a leg; but that I regarded as a recommendation, since he lost it in his country's service, under the immortal Hawke. He has no pension, Livesey. Imagine the abominable age we live in!\n" +
                   "\n" +
                   "\n" +
                   "1. 'Well, sir, I thought I had only found a cook (я думал, я нашел только кока), but it was a crew I had discovered (но  /оказалась/ я обнаружил  /целую/ команду; to discover —открыть, обнаружить). Between Silver and myself we got together in a few days a company of the toughest old salt imaginable (вместе с Сильвером нам удалось в несколько дней набрать команду из суровых бывалых моряков, какие только бывают; to go together — идти вместе, быть заодно; tough — жесткий, выносливый) — not pretty to look at, but fellows, by their faces (не привлекательные с виду: «чтобы смотреть на них», но парни, \n" +
                   "/судя/ по их лицам), of the most indomitable spirit (самого неукротимого нрава). I declare we could fight frigate (я заявляю = считаю, что мы могли бы сражаться /даже/ с фрегатом /имея таких ребят/).  \n" +
                   "2. 'Long John even got rid of two out of the six or seven had already engaged (Долговязый Джон даже избавился от двух человек из шести или семи уже нанятых). He showed me in a moment that they were just the sort of fresh-water swabs (он показал = доказал мне сразу же, что они всего лишь пресноводные увальни; swab — швабра, увалень, моряк) we had to fear in an adventure of importance (/которых/ мы должны опасаться в /таком/ важном приключении). \n" +
                   "\n" +
                   "1. 'Well, sir, I thought I had only found a cook, but it was a crew I had discovered. Between Silver and myself we got together in a few days a company of the toughest old salt imaginable — not pretty to look at, but fellows, by their faces, of the most indomitable spirit. I declare we could fight frigate. \n" +
                   "\n" +
                   "\n" +
                   "2. 'Long John even got rid of two out of the six or seven had already engaged. He showed me in a moment that they were just the sort of fresh-water swabs we had to fear in an adventure of importance. \n" +
                   "\n" +
                   "\n" +
                   "1. 'I am in the most magnificent health and spirits (я превосходно себя чувствую: «в самом великолепном здоровье и духе»), eating like a bull, sleeping like a tree (ем, как бык, сплю, как убитый: «как бревно»), yet I shall not enjoy a moment (и все же я не буду вполне счастлив: «наслаждаться моментом») till I hear my old tarpaulins tramping round the capstan (пока не услышу, как мои старые матросы затопают вокруг кабестана; tarpaulin — брезент, просмоленная парусина; матросская куртка, матрос; capstan —кабестан  /лебедка с вертикальным барабаном, использующаяся для передвижения грузов, подтягивания судов к берегу, подъема якорей и т.п./). Seaward ho (в открытоеморе; seaward — к морю, в сторону моря; ho — эй)! Hang the treasure (к черту сокровища)! It's the glory of the sea that has turned my head (это красота моря, которая вскружила мне голову  /а не что-либо еще/; glory — слава; великолепие). So now, Livesey, come post (итак, Ливси, приезжайте скорее); do not lose an hour, if you respect me (не теряйте ни часа, если вы уважаете меня).  \n" +
                   "2. 'Let young Hawkins go at once to see his mother (отпустите немедленно молодого Хокинса повидаться = проститься с матерью), with Redruth for a guard (c Редрутом для охраны); and then both come full speed to Bristol (и затем /пусть/ оба полным ходом: «скоростью» мчатся в Бристоль). \n" +
                   "3. 'JOHN TRELAWNEY (Джон Трелони).\n" +
                   "\n" +
                   "1. 'I am in the most magnificent health and spirits, eating like a bull, sleeping like a tree, yet I shall not enjoy a moment till I hear my old tarpaulins tramping round the capstan. Seaward ho! Hang the treasure! It's the glory of the sea that has turned my head. So now, Livesey, come post; do not lose an hour, if you respect me. \n" +
                   "\n" +
                   "\n" +
                   "2. 'Let young Hawkins go at once to see his mother, with Redruth for a guard; and then both come full speed to Bristol.\n" +
                   "\n" +
                   "\n" +
                   "3. 'JOHN TRELAWNEY.\n" +
                   "\n" +
                   "\n" +
                   "1. 'Postscript. (постскриптум) — I did not tell you that Blandly, who, by the way, is to send a consort after us (я не сказал вам, что Блендли, который, кстати, должен послать корабль сопровождения за нами) if we don't turn up by the end of August (если мы не вернемся к концу августа), had found an admirable fellow for sailing master (отыскал замечательного парня для = на должность капитана) — a stiff man, which I regret, but, in all other respects, treasure (упрямый человек, к сожалению, но во всех остальных отношениях, /просто/ сокровище; to regret — сожалеть, горевать). Long John Silver unearthed a very competent man for a mate, a man named Arrow (Долговязый Джон Сильвероткопал одного очень знающего человека на место штурмана, по имени Эрроу; earth — земля). I have a boatswain who pipes, Livesey (у меня есть боцман, который свистит на дудке, Ливси; pipe — трубка; дудка; to pipe — свистеть; /мор./ вызывать дудкой, свистать; играть захождение  /при прибытии на корабль и сходе с кораблядолжностного лица/); so things shall go man-o'-war fashion on board the good ship Hispaniola (итак, все: «все вещи» будет как на военном корабле, на борту нашей славнойИспаньолы; man-o'- war — военный корабль; fashion — образ, манера, стиль).  \n" +
                   "2. 'I forgot to tell you that Silver is a man of substance (забыл сообщить вам, что Сильвер — человек состоятельный); I know of my own knowledge that he has a banker's account(знаю из своих собственных источников, что у него есть банковский счет), which has never been overdrawn (который никогда не превышал кредита; to overdraw — натягиватьслишком сильно; преувеличивать; /фин./ превысить кредит /в банке/, допустить овердрафт). He leaves his wife to manage the inn (он оставляет свою жену управлятьтаверной); and as she is a woman of colour (а так как она — женщина не белой расы; colour — цвет, оттенок, цвет кожи  /отличный от белого/), a pair of old bachelors like you and I (паре закоренелых холостяков, вроде вас и меня) may be excused for guessing that it is the wife, quite as much as the health (извинительно: «может быть извинено» заподозрить, что это жена, в такой же мере, как и /плохое/ здоровье), that sends him back to roving (/то, что/ посылает его обратно в странствие = гонит в странствие; to rove —скитаться; странствовать; бродить, путешествовать). \n" +
                   "3. 'J. T (Дж. Т.). \n" +
                   "4. 'P.P.S. — Hawkins may stay one night with his mother (Хокинс может остаться на одну ночь = переночевать у матери). \n" +
                   "5. 'J. T.' \n" +
                   "\n" +
                   "1. 'Postscript. — I did not tell you that Blandly, who, by the way, is to send a consort after us if we don't turn up by the end of August, had found an admirable fellow for sailing master — a stiff man, which I regret, but, in all other respects, treasure. Long John Silver unearthed a very competent man for a mate, a man named Arrow. I have a boatswain who pipes, Livesey; so things shall go man-o'-war fashion on board the good ship Hispaniola. \n" +
                   "\n" +
                   "\n" +
                   "2. 'I forgot to tell you that Silver is a man of substance; I know of my own knowledge that he has a banker's account, which has never been overdrawn. He leaves his wife to manage the inn; and as she is a woman of colour, a pair of old bachelors like you and I may be excused for guessing that it is the wife, quite as much as the health, that sends him back to roving.\n" +
                   "\n" +
                   "\n" +
                   "3. 'J. T.\n" +
                   "\n" +
                   "\n" +
                   "4. 'P.P.S. — Hawkins may stay one night with his mother.\n" +
                   "\n" +
                   "\n" +
                   "5. 'J. T.'\n" +
                   "\n" +
                   "\n" +
                   "1. You can fancy the excitement into which that letter put me (можете представить себе волнение, в которое это письмо ввело меня = как взбудоражило меня письмо). I was half beside myself with glee (я был вне себя от восторга; half — почти; beside oneself — быть вне себя; glee — веселье, ликование); and if ever I despised a man, it was old Tom Redruth (и если я когда- либо и презирал кого-нибудь, так это Тома Редрута), who could do nothing but grumble and lament (который мог делать ничего, кроме = только и делал, что ворчал и скулил). Any of the under-gamekeepers would gladly have changed places with him (любой из младших егерей с радостью поменялся бы с ним местами); but such was not the squire's pleasure (но подобное не было волей сквайра), and the squire's pleasure was like law among them all (а воля сквайра была подобно закону посреди их всех = слуг). Nobody but old Redruth would have dared so much as even to grumble (никто, кроме старого Редрута, не посмел бы даже и ворчать).  \n" +
                   "2. The next morning he and I set out on foot for the 'Admiral Benbow' (на следующее утро он и я отправились пешком в «Адмирал Бенбоу»), and there I found my mother in good health and spirits (и там я нашел свою мать в полном здравии и в хорошем настроении). The captain, who had so long been a cause of so much discomfort (капитан, который так долго был причиной столь большого беспокойства), was gone where the wicked cease from troubling (ушел = умер, и с ним прекратились все неприятности: «ушел туда, где злодеи перестают причинять беспокойство»; wicked — злой, порочный; to cease from — перестать делать что-либо, бросить). The squire had had everything repaired (сквайр все отремонтировал: «имел все починенным»), and the public rooms and the sign repainted (приказал перекрасить общие комнаты и вывеску), and had added some furniture (и приказал добавить некоторую мебель) — above all a beautiful arm-chair for mother in the bar (прежде всего — прекрасное кресло для моей матери за стойкой). He had found her a boy as an apprentice also (он отыскал ей = нанял ей мальчика в подмогу; apprentice — ученик, подмастерье, помощник), so that she should not want help while I was gone (чтобы ей не понадобилась /моя/ помощь, пока я отсутствовал).\n" +
                   "\n" +
                   "1. You can fancy the excitement into which that letter put me. I was half beside myself with glee; and if ever I despised a man, it was old Tom Redruth, who could do nothing but grumble and lament. Any of the under- gamekeepers would gladly have changed places with him; but such was not the squire's pleasure, and the squire's pleasure was like law among them all. Nobody but old Redruth would have dared so much as even to grumble. \n" +
                   "\n" +
                   "\n" +
                   "2. The next morning he and I set out on foot for the 'Admiral Benbow,' and there I found my mother in good health and spirits. The captain, who had so long been a cause of so much discomfort, was gone where the wicked cease from troubling. The squire had had everything repaired, and the public rooms and the sign repainted, and had added some furniture — above all a beautiful arm-chair for mother in the bar. He had found her a boy as an apprentice also, so that she should not want help while I was gone.\n" +
                   "\n" +
                   "\n" +
                   "1. It was on seeing that boy that I understood, for the first time, my situation (посмотрев на того мальчишку, я понял впервые свое положение). I had thought up to that moment of the adventures before me (/раньше/ я думал только о приключениях, /ожидающих/ меня впереди; up to — вплоть до), not at all of the home that I was leaving (но совсем не о доме, который покидал); and now, at the sight of this clumsy stranger (и теперь, при виде этого неуклюжего незнакомца), who was to stay here in my place beside my mother(который должен был остаться здесь, на моем месте = вместо меня, рядом с моей матерью), I had my first attack of tears (я впервые расплакался: «имел первый приступ слез»). I am afraid I led that boy a dog's life (боюсь, я обеспечил тому мальчишке жалкое существование: «собачью жизнь»; to lead — вести, управлять; приводить,заставлять); for as he was new to the work (потому что, так как он был новичком), I had a hundred opportunities of setting him right and putting him down (у меня были сотни удобных случаев, чтобы придираться к нему; to set right — исправлять; to put down — унизить, поставить на место: «поместить вниз»), and I was not slow to profit by them(и я не замедлил воспользоваться ими; slow — медленный; медлительный).  \n" +
                   "2. The night passed, and the next day, after dinner (ночь прошла, и на следующий день, после обеда), Redruth and I were afoot again (мы с Редрутом были в движении снова), and on the road (/вышли/ на дорогу). I said good-bye to mother and the cove where I had lived since I was born (я попрощался: «сказал прощай» с матерью и бухтой, где я жил с самого рождения), and the dear old 'Admiral Benbow' (и с милым старым  «Адмиралом Бенбоу») — since he was repainted, no longer quite so dear (хотя, заново покрашенный, он был больше уже не таким милым; quite — вполне, совершенно). One of my last thoughts was of the captain (одна из моих последних мыслей была о капитане), who had so often strode along the beach with his cocked hat (который так часто бродил по побережью со своей треугольной шляпой), his sabre-cut cheek (с сабельным шрамом на щеке), and his old brass telescope (и своей старой медной \n" +
                   "подзорной трубой). Next moment we had turned the corner (через миг мы свернули за угол), and my home was out of sight (и мой дом исчез из поля зрения). \n" +
                   "\n" +
                   "1. It was on seeing that boy that I understood, for the first time, my situation. I had thought up to that moment of the adventures before me, not at all of the home that I was leaving; and now, at the sight of this clumsy stranger, who was to stay here in my place beside my mother, I had my first attack of tears. I am afraid I led that boy a dog's life; for as he was new to the work, I had a hundred opportunities of setting him right and putting him down, and I was not slow to profit by them. \n" +
                   "\n" +
                   "\n" +
                   "2. The night passed, and the next day, after dinner, Redruth and I were afoot again, and on the road. I said good-bye to mother and the cove where I had lived since I was born, and the dear old 'Admiral Benbow' — since he was repainted, no longer quite so dear. One of my last thoughts was of the captain, who had so often strode along the beach with his cocked hat, his sabre-cut cheek, and his old brass telescope. Next moment we had turned the corner, and my home was out of sight. \n" +
                   "\n" +
                   "\n" +
                   "1. The mail picked us up about dusk at the 'Royal George' on the heath (почтовый дилижанс подобрал нас, когда уже почти стемнело, у  /гостиницы/ «Король Георг», на пустоши). I was wedged in between Redruth and stout old gentleman (меня втиснули между Редрутом и коренастым пожилым джентльменом; to wedge in — вклинивать, втискивать; wedge — клин), and in spite of the swift motion and the cold night air (и несмотря на быструю езду и холодный ночной воздух), I must have dozed a great deal from the very first (я, должно быть, надолго заснул с самого начала = сразу же; to doze — дремать, забываться; a great deal — много), and then slept like a log up hill and down dale through stage after stage (и затем спал, как сурок: «чурбан», /пока мы мчались/ по горам, по долам, от станции до станции; dale — долина, поле); for when I was awakened at last (так как когда я был разбужен наконец), it was by a punch in the ribs (это было ударом в ребра), and I opened my eyes to find that we were standing still before a large building in a city street(я открыл глаза, чтобы обнаружить = и увидел, что мы стоим  /неподвижно/ = что мы остановились перед большим зданием на городской улице), and that the day had already broken long time (и что «день уже пробился давно» = давно рассвело).  \n" +
                   "2. 'Where are we (где мы)?' I asked.  \n" +
                   "3. 'Bristol,' said Tom. 'Get down (вылезай).' \n" +
                   "\n" +
                   "1. The mail picked us up about dusk at the 'Royal George' on the heath. I was wedged in between Redruth and stout old gentleman, and in spite of the swift motion and the cold night air, I must have dozed a great deal from the very first, and then slept like a log up hill and down dale through stage after stage; for when I was awakened at last, it was by a punch in the ribs, and I opened my eyes to find that we were standing still before a large building in a city street, and that the day had already broken long time. \n" +
                   "\n" +
                   "\n" +
                   "2. 'Where are we?' I asked. \n" +
                   "\n" +
                   "\n" +
                   "3. 'Bristol,' said Tom. 'Get down.' \n" +
                   "\n" +
                   "Mr. Trelawney had taken up his residence at an inn far down the docks (мистер Трелони выбрал себе место жительства = поселился в трактире, возле доков; to take up — брать,занимать), to superintend the work upon the schooner (чтобы руководить работой на шхуне; to superintend — управлять, наблюдать). Thither we had now to walk (туда мы должны были теперь пойти), and our way, to my great delight (и наш путь, к моей великой радости), lay along the quays and beside the great multitude of ships of all sizes and rigs and nations (лежал вдоль причалов и рядом с = мимо огромного множества кораблей всех размеров, оснасток и наций). In one sailors were singing at their work (на одном матросы пели за работой); in another, there were men aloft high over my head (на другом — люди высоко висели над моей головой; aloft — наверху, в высоте), hanging to threads that seemed no thicker than a spider's (болтаясь на нитях, которые казались не толще паутинок; spider — паук). Though I had lived by the shore all my life (хотя я всю жизнь жил на побережье), I seemed never to have been near the sea till then (казалось, что я никогда до этого не был рядом с морем = словно видел его теперь впервые). The smell of tar and salt was something new (запах дегтя и соли был чем-то новым /для меня/). I saw the most wonderful figureheads (я видел великолепные фигуры на носах кораблей), that had all been far over the ocean (которые все побывали за океаном = в дальних плаваниях; far — далеко). I saw, besides, many old sailors (я видел, помимо того, множество старых моряков), with rings in their ears, and whiskers curled in ringlets (с серьгами в ушах и бакенбардами, завитыми в колечки), and tarry pigtails, and their swaggering, clumsy sea-walk (спросмоленными косичками, и их качающейся, неуклюжей морской походкой); and if I had seen as many kings or archbishops I could not have been more delighted (и если бы я увидел столько же королей или архиепископов, я не был бы восхищен более). \n" +
                   "\n" +
                   "Mr. Trelawney had taken up his residence at an inn far down the docks, to superintend the work upon the schooner. Thither we had now to walk, and our way, to my great delight, lay along the quays and beside the great multitude of ships of all sizes and rigs and nations. In one sailors were singing at their work; in another, there were men aloft high over my head, hanging to threads that seemed no thicker than a spider's. Though I had lived by the shore all my life, I seemed never to have been near the sea till then. The smell of tar and salt was something new. I saw the most wonderful figureheads, that had all been far over the ocean. I saw, besides, many old sailors, with rings intheir ears, and whiskers curled in ringlets, and tarry pigtails, and their swaggering, clumsy sea-walk; and if I had seen as many kings or archbishops I could not have been more delighted. \n" +
                   "\n" +
                   "\n" +
                   "1. And I was going to sea myself (и я сам собирался /отправиться/ в море); to sea in a schooner, with a piping boatswain, and pig-tailed singing seamen (выйти в море на шхуне, с насвистывающим  /сигналы на дудке/ боцманом, и носящими косички и поющими матросами; pig-tail — косичка: «свиной хвостик»— волосы или парик, заплетенные иубранные назад); to sea, bound for an unknown island (в море, направляясь к неведомому острову), and to seek for buried treasures (искать зарытые сокровища)!  \n" +
                   "2. While I was still in this delightful dream (пока я все еще был /погружен/ в эту восхитительную мечту; delight — удовлетворение, удовольствие, \n" +
                   "наслаждение, развлечение), we came suddenly in front of a large inn, and met Squire Trelawney (мы дошли внезапно до большого трактира, и встретили сквайра Трелони; in front of — перед, спереди), all dressed out like a sea-officer (/который был/ весь наряженный как морской офицер), in stout blue cloth (в плотную синюю ткань = мундир), coming out of the door with a smile on his face (выходя из двери с улыбкой на лице), and a capital imitation of a sailor's walk (и с превосходным подражанием матросской походке).  \n" +
                   "3. 'Here you are (вот и вы),' he cried, 'and the doctor came last night from London (а доктор прибыл прошлым вечером из Лондона). Bravo (браво)! the ship's company complete (/теперь/ вся команда корабля в сборе; complete — полный)!' \n" +
                   "4. 'Oh, sir,' cried I, 'when do we sail (когда мы отплываем)?' \n" +
                   "5. 'Sail!' says he. 'We sail to-morrow (отплываем завтра)!'\n" +
                   "\n" +
                   "1. And I was going to sea myself; to sea in a schooner, with a piping boatswain, and pig-tailed singing seamen; to sea, bound for an unknown island, and to seek for buried treasures!\n" +
                   "\n" +
                   "\n" +
                   "2. While I was still in this delightful dream, we came suddenly in front of a large inn, and met Squire Trelawney, all dressed out like a sea-officer, in stout blue cloth, coming out of the door with a smile on his face, and a capital imitation of a sailor's walk. \n" +
                   "\n" +
                   "\n" +
                   "3. 'Here you are,' he cried, 'and the doctor came last night from London. Bravo! the ship's company complete!' \n" +
                   "\n" +
                   "\n" +
                   "4. 'Oh, sir,' cried I, 'when do we sail?' \n" +
                   "\n" +
                   "5. 'Sail!' says he. 'We sail to-morrow!' \n" +
                   "");
           // Returning true reports the item as handled, so it is not passed on to
           // super.onOptionsItemSelected.
           return true;
            }
           // Russian mode shows a full translation of the chapter with no English text.
           case R.id.rus:
           {
           // A literary translation whose paragraphs follow those of the English chapter text; the
           // letter is set off with quotation marks and dialogue lines start with dashes.
           text.setText("ЧАСТЬ ВТОРАЯ\n" +
                   "Судовой повар \n" +
                   "\n" +
                   "Глава 7 \n" +
                   "Я ЕДУ В БРИСТОЛЬ\n" +
                   "\n" +
                   "На подготовку к плаванию ушло гораздо больше времени, чем воображал сквайр. Да и вообще все наши первоначальные планы пришлось изменить. Прежде всего, не осуществилось желание доктора Ливси не разлучаться со мной: ему пришлось отправиться в Лондон искать врача, который заменил бы его в наших местах на время его отсутствия. У сквайра было много работы в Бристоле. А я жил в усадьбе под присмотром старого егеря  Редрута, почти как пленник, мечтая о неведомых островах и морских приключениях. Много часов провел я над картой и выучил ее наизусть. Сидя у огня в комнате домоправителя, я в мечтах своих подплывал к острову с различных сторон. Я исследовал каждый его вершок, тысячи раз взбирался на высокий холм, названный Подзорной Трубой, и любовался оттуда удивительным, постоянно меняющимся видом. Иногда остров кишел дикарями, и мы должны были отбиваться от них. Иногда его населяли хищные звери, и мы должны были убегать от них. Но все эти воображаемые приключения оказались пустяками в сравнении с теми странными и трагическими приключениями, которые произошли на самом деле.\n" +
                   "Неделя шла за неделей. Наконец в один прекрасный день мы получили письмо. Оно было адресовано доктору Ливси, но на конверте стояла приписка:\n" +
                   "«Если доктор Ливси еще не вернулся, письмо вскрыть Тому Редруту или молодому Хокинсу».\n" +
                   "Разорвав конверт, мы прочли — вернее, я прочел, потому что егерь разбирал только печатные буквы, — следующие важные сообщения:\n" +
                   "\n" +
                   "«Гостиница „Старый якорь“, Бристоль, 1 марта 17… года. \n" +
                   "\n" +
                   "Дорогой Ливси!\n" +
                   "Не знаю, где вы находитесь, в усадьбе или все еще в Лондоне, — пишу одновременно и туда и сюда.\n" +
                   "Корабль куплен и снаряжен. Он стоит на якоре, готовый выйти в море. Лучше нашей шхуны и представить себе ничего невозможно. Управлять ею может младенец. Водоизмещение — двести тонн. Название — «Испаньола».\n" +
                   "Достать ее помог мне мой старый приятель Блендли, который оказался удивительно ловким дельцом. Этот милый человек работал для меня, как чернокожий. Впрочем, и каждый в Бристоле старался помочь мне, стоило только намекнуть, что мы отправляемся за нашим сокровищем…»\n" +
                   "— Редрут, — сказал я, прерывая чтение, — доктору Ливси это совсем не понравится. Значит, сквайр все-таки болтал…\n" +
                   "— А кто важнее: сквайр или доктор? — проворчал егерь. — Неужели сквайр должен молчать, чтобы угодить какому-то доктору Ливси?\n" +
                   "Я отказался от всяких пояснений и стал читать дальше.\n" +
                   "«Блендли сам отыскал „Испаньолу“, и благодаря его ловкости она досталась нам буквально за гроши. Правда, в Бристоле есть люди, которые терпеть не могут Блендли. Они имеют наглость утверждать, будто этот честнейший человек хлопочет только ради барыша, будто „Испаньола“ принадлежит ему самому и будто он продал ее мне втридорога. Это, бесспорно, клевета. Никто, однако, не осмеливается отрицать, что „Испаньола“ — прекрасное судно.\n" +
                   "Итак, корабль я достал без труда. Правда, рабочие снаряжают его очень медленно, но со временем все будет готово. Гораздо больше пришлось мне повозиться с подбором команды.\n" +
                   "Я хотел нанять человек двадцать — на случай встречи с дикарями, пиратами или проклятым французом. Я уже из сил выбился, а нашел всего шестерых, но затем судьба смилостивилась надо мной, и я встретил человека, который сразу устроил мне все это дело.\n" +
                   "Я случайно разговорился с ним в порту. Оказалось, что он старый моряк. Живет на суше и держит таверну. Знаком со всеми моряками в Бристоле. Жизнь на суше расстроила его здоровье, он хочет снова отправиться в море и ищет место судового повара. В то утро, по его словам, он вышел в порт только для того, чтобы подышать соленым морским воздухом.\n" +
                   "Эта любовь к морю показалась мне трогательной, да и вас она, несомненно, растрогала бы. Мне стало жалко его, и я тут же на месте предложил ему быть поваром у нас на корабле. Его зовут Долговязый Джон Сильвер. У нет одной ноги. Но я считаю это самой лучшей рекомендацией, так как он потерял ее, сражаясь за родину под начальством бессмертного Хока.  Он не получает пенсии, Ливси. Видите, в какие ужасные времена мы живем!\n" +
                   "Да, сэр, я думал, что я нашел повара, а оказалось, что я нашел целую команду. С помощью Сильвера мне в несколько дней удалось навербовать экипаж из настоящих, опытных, просоленных океаном моряков. Внешность у них не слишком привлекательная, но зато, судя по их лицам, все они — люди отчаянной храбрости. Имея такую команду, мы можем сражаться хоть с целым фрегатом.\n" +
                   "Долговязый Джон посоветовал мне даже рассчитать кое-кого из тех шести или семи человек, которых я нанял прежде. Он в одну минуту доказал мне, что они пресноводные увальни, с которыми нельзя связываться, когда отправляешься в опасное плавание.\n" +
                   "Я превосходно себя чувствую, ем, как бык, сплю, как бревно. И все же я не буду вполне счастлив, пока мои старые морячки не затопают вокруг шпиля.  В открытое море! К черту сокровища! Море, а не сокровища, кружит мне голову. Итак, Ливси, приезжайте скорей! Не теряйте ни часа, если вы меня уважаете.\n" +
                   "Отпустите молодого Хокинса проститься с матерью. Редрут может сопровождать его. Потом пусть оба, не теряя времени, мчатся в Бристоль.\n" +
                   "Джон Трелони.\n" +
                   "\n" +
                   "\n" +
                   "Post scriptum.  Забыл вам сообщить, что Блендли, который, кстати сказать, обещал послать нам на помощь другой корабль, если мы не вернемся к августу, нашел для нас отличного капитана. Капитан это прекрасный человек, но, к сожалению, упрям, как черт. Долговязый Джон Сильвер отыскал нам очень знающего штурмана, по имени Эрроу. А я, Ливси, достал боцмана, который умеет играть на дудке. Как видите, на нашей драгоценной «Испаньоле» все будет, как на заправском военном корабле.\n" +
                   "Забыл написать вам, что Сильвер — человек состоятельный. По моим сведениям, у него текущий счет в банке, и не маленький. Таверну свою он на время путешествия передает жене. Жена его не принадлежит к белой расе. И таким старым холостякам, как мы с вами, извинительно заподозрить, что именно жена, а не только плохое здоровье гонит его в открытое море.\n" +
                   "Д.Т.\n" +
                   "\n" +
                   "\n" +
                   "P.P.S.  Хокинс может провести один вечер у своей матери.\n" +
                   "Д.Т.»\n" +
                   "\n" +
                   "Нетрудно представить себе, как взбудоражило меня это письмо. Я был вне себя от восторга. Всем сердцем презирал я старого Тома Редрута, который только ворчал и скулил. Любой из младших егерей с удовольствием поехал бы вместо него. Но сквайр хотел, чтобы ехал Том Редрут, а желание сквайра было для слуг законом. Никто, кроме старого Редрута, не посмел бы даже и поворчать.\n" +
                   "На следующее утро мы оба отправились пешком в «Адмирал Бенбоу». Мать мою я застал в полном здоровье. Настроение у нее было хорошее. Со смертью капитана окончились все ее неприятности. Сквайр на свой счет отремонтировал наш дом. По его приказанию стены и вывеска были заново выкрашены. Он нам подарил кое-какую мебель, в том числе превосходное кресло, чтобы матери моей удобнее было сидеть за прилавком. На подмогу ей он нанял мальчика. Этот мальчик должен был исполнять обязанности, которые прежде исполнял я.\n" +
                   "Только увидев чужого мальчишку в трактире, я впервые отчетливо понял, что надолго расстаюсь с родным домом. До сих пор я думал лишь о приключениях, которые ждут меня впереди, а не о доме, который я покидаю. При виде неуклюжего мальчика, занявшего мое место, я впервые залился слезами. Боюсь, что я бессовестно мучил и тиранил его. Он еще не успел привыкнуть к своему новому месту, а я не прощал ему ни единого промаха и злорадствовал, когда он ошибался.\n" +
                   "Миновала ночь, и на следующий день после обеда мы с Редрутом вновь вышли на дорогу. Я простился с матерью, с бухтой, возле которой я жил с самого рождения, с милым старым «Адмиралом Бенбоу» — хотя, заново покрашенный, он стал уже не таким милым. Вспомнил я и капитана, который так часто бродил по этому берегу, его треугольную шляпу, сабельный шрам на щеке и медную подзорную трубу. Мы свернули за угол, и мой дом исчез.\n" +
                   "Уже смеркалось, когда возле «Гостиницы короля Георга» мы сели в почтовый дилижанс. Меня втиснули между Редрутом и каким-то старым толстым джентльменом. Несмотря на быструю езду и холодную ночь, я сразу заснул. Мы мчались то вверх, то вниз, а я спал как сурок и проспал все станции. Меня разбудил удар в бок. Я открыл глаза. Мы стояли перед большим зданием на городской улице. Уже давно рассвело.\n" +
                   "— Где мы? — спросил я.\n" +
                   "— В Бристоле, — ответил Том. — Вылезай.\n" +
                   "Мистер Трелони жил в трактире возле самых доков, чтобы наблюдать за работами на шхуне. Нам, к величайшей моей радости, пришлось идти по набережной довольно далеко, мимо множества кораблей самых различных размеров, оснасток и национальностей. На одном работали и пели. На другом матросы высоко над моей головой висели на канатах, которые снизу казались не толще паутинок. Хотя я всю жизнь прожил на берегу моря, здесь оно удивило меня так, будто я увидел его впервые. Запах дегтя и соли был нов для меня. Я разглядывал резные фигурки на носах кораблей, побывавших за океаном. Я жадно рассматривал старых моряков с серьгами в ушах, с завитыми бакенбардами, с просмоленными косичками, с неуклюжей морской походкой. Они слонялись по берегу. Если бы вместо них мне показали королей или архиепископов, я обрадовался бы гораздо меньше.\n" +
                   "Я тоже отправлюсь в море! Я отправлюсь в море на шхуне, с боцманом, играющим на дудке, с матросами, которые носят косички и поют песни! Я отправлюсь в море, я поплыву к неведомому острову искать зарытые в землю сокровища!\n" +
                   "Я был погружен в эти сладостные мечты, когда мы дошли наконец до большого трактира. Нас встретил сквайр Трелони. На нем был синий мундир. Такие мундиры носят обычно морские офицеры. Он выходил из дверей, широко улыбаясь. Шел он вразвалку, старательно подражая качающейся походке моряков.\n" +
                   "— Вот и вы! — воскликнул он. — А доктор еще вчера вечером прибыл из Лондона. Отлично! Теперь вся команда в сборе.\n" +
                   "— О сэр, — закричал я, — когда же мы отплываем?\n" +
                   "— Отплываем? — переспросил он. — Завтра.\n");
           // Reports the item as handled, as the other two language cases do.
           return true;
            }
          // Any other menu id is left to super.onOptionsItemSelected, which decides the return
          // value.
          default:
           // The parent implementation receives the item only when none of the three language ids
           // matched.
           return super.onOptionsItemSelected(item);
        }
      }

      /**
       * Handles both buttons in one method. Play taps walk the player through its states: no
       * player → create and prepare, playing → pause, otherwise → start. A stop tap releases the
       * player only when one exists and is playing or has a known positive duration.
       */
      @Override
      public void onClick(View v) {
           // Compares against the stored button reference; the play block and the stop check are
           // separate if statements, and only one of them can match a given view.
           if (v.equals(playButton)) {
                 // First tap, or first tap after a stop or a failed setup: a new player is built
                 // and nothing plays until onPrepared runs.
                 if (mediaPlayer == null) {
                       try {
                             Log.d("myLogs", "start HTTP");
                             // A fresh MediaPlayer is in the idle state; the data source has to be
                             // set before any prepare call is allowed.
                             mediaPlayer = new MediaPlayer();
                             mediaPlayer
                                      .setDataSource(audioUrl);
                             // The stream type is set before preparation because the player uses
                             // it when it prepares; here playback goes to the music stream, so
                             // media volume controls apply.
                             mediaPlayer
                                      .setAudioStreamType(AudioManager.STREAM_MUSIC);
                             Log.d("myLogs", "prepareAsync");
                             // The listener is registered before prepareAsync so the completion
                             // callback cannot be missed even if preparation finishes quickly.
                             mediaPlayer.setOnPreparedListener(this);
                             // Returns at once and buffers the remote stream in the background,
                             // keeping network work off the UI thread; onPrepared is called later
                             // to start playback.
                             mediaPlayer.prepareAsync();
                             // Re-enables the bar in case an earlier exception in
                             // onProgressChanged disabled it.
                             seekBar.setEnabled(true);
                       } catch (IOException e) {
                             e.printStackTrace();
                             mediaPlayer.release();
                             mediaPlayer = null;
                       }
                 }
                 else if (mediaPlayer.isPlaying()) {
                       mediaPlayer.pause();
                       playButton.setBackgroundResource(R.drawable.play);
                 } else {
                       // Resumes a paused player: playback, pause icon, bar maximum and updater
                       // thread are set up the same way onPrepared does after first preparation.
                       mediaPlayer.start();
                       playButton.setBackgroundResource(R.drawable.pause);
                       // Duration is re-read in milliseconds; for a 240-second track the maximum
                       // is 240000, matching the positions run() writes.
                       seekBar.setMax(mediaPlayer.getDuration());
                       // Starts a new updater thread running run() for the resumed playback.
                       new Thread(this).start();
                 }
            }
           // The duration test also lets a paused, prepared player be stopped; with no player,
           // stop taps do nothing.
           if (v.equals(stopButton) && mediaPlayer!=null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration()>0)) 
             {
                    // The player is stopped and released here. The reference is dropped on the
                    // next line.
                    mediaPlayer.stop();
                    // release frees the player's native resources; after it, no method may be
                    // called on that object, which is why the field is cleared right away.
                    mediaPlayer.release();
                    mediaPlayer=null;
                    // If the bar was not already at zero, this change reaches onProgressChanged
                    // with fromUser false and a null player, which shows the short "Media is not
                    // running" message. The updater thread also ends at its next check because the
                    // field is now null.
                    seekBar.setProgress(0);
            }
      }

      @Override
      public void onPrepared(MediaPlayer mp) {
            // Playback, the pause icon, the bar's range and its thread start as soon as
            // preparation completes.
            mp.start();
            // The button now shows pause, matching the isPlaying branch that the next play tap
            // will take.
            playButton.setBackgroundResource(R.drawable.pause);
            // Uses the mp argument, which is the same object as the mediaPlayer field since this
            // fragment is registered only on players it creates. A duration of 300000 milliseconds
            // gives a bar range of 0 to 300000.
            seekBar.setMax(mp.getDuration());
            // The updater sleeps between ticks, so it must run on its own thread; sleeping on the
            // UI thread would freeze the screen.
            new Thread(this).start();
      }

      /**
       * Runs for user drags and for every programmatic setProgress from run() and the stop branch;
       * fromUser separates the two. Three cases: no player gives a message and a reset to zero, a
       * player that exists but is not playing (preparing or paused) ignores the change, and a
       * playing player seeks on user drags.
       */
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress,
                  boolean fromUser) {
            try {
                  // The outer test groups both non-playing cases; only the null case acts, so
                  // dragging while paused moves the bar without moving playback.
                  if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        if (mediaPlayer == null) {
                              // The application context is used for the Toast; getActivity() must
                              // return the host here, which holds while the fragment is attached.
                              Toast.makeText(getActivity().getApplicationContext(),
                                          "Media is not running", Toast.LENGTH_SHORT)
                                           .show();
                              // Moving the bar back to zero calls this method once more when the
                              // value changes; on that second pass the value is already zero, so
                              // no further change event is raised and the recursion stops.
                              seekBar.setProgress(0);
                        }
                  } else {
                        // Without the fromUser check, every tick of run() would seek the player to
                        // the position it had just reported, causing constant small rewinds.
                        if (fromUser)
                              mediaPlayer.seekTo(progress);
                  }
            } catch (Exception e) {
                  Log.e("seek bar", "" + e);
                  seekBar.setEnabled(false);
            }
      }

      /**
       * Required by the interface; no action is needed when a drag starts, since seeking happens
       * per progress change.
       */
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      /**
       * Required by the interface; seeking has already happened during the drag, so nothing is
       * done when it ends.
       */
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onDestroy() {
            // super.onDestroy() runs first, before the player is torn down.
            super.onDestroy();
            // A player still held when the fragment is destroyed is stopped and released so audio
            // does not continue and native resources are freed; clearing the field also ends the
            // updater loop.
            if (mediaPlayer != null) {
                  mediaPlayer.stop();
                  mediaPlayer.release();
                  mediaPlayer = null;
            }
      }

      // Moves the seek bar along with playback, once per second
      @Override
      public void run() {
            // Starting at zero guarantees the loop runs at least once whenever the duration is
            // positive.
            int currentPosition = 0;
            int total;
            // The duration is read once; if the field is already null, or the call fails for any
            // reason, the thread ends without touching the bar.
            try {
                total = mediaPlayer.getDuration();
            } catch (Exception e) {
                return;
            }
            // The loop ends when the field is cleared by stop or onDestroy, or when the reported
            // position reaches the duration. With a 180000 ms track the loop runs about 180 times
            // before the position reaches 180000.
            while (mediaPlayer != null && currentPosition < total) {
                  try {
                        // The one-second sleep sets the update rate; the position is read after
                        // sleeping, so the first bar update comes about a second after playback
                        // starts.
                        Thread.sleep(1000);
                        currentPosition = mediaPlayer.getCurrentPosition();
                  } catch (InterruptedException e) {
                        return;
                  } catch (Exception e) {
                        return;
                  }
                  // The value is in milliseconds and matches the maximum set from getDuration; it
                  // reaches onProgressChanged with fromUser false, so it only moves the bar and
                  // never seeks.
                  seekBar.setProgress(currentPosition);
            }
      }
}
