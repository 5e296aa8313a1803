/*
 * Shows one book chapter as text, offers an options menu that switches it between English, Russian
 * and a bilingual version, and streams the chapter's audio with play, pause, stop and a seek bar.
 * The fragment is its own listener for button clicks, seek bar changes and player preparation. It
 * is also the Runnable behind the background threads that move the seek bar during playback. Every
 * one of these reads the shared mediaPlayer field, which is null until the first play tap, holds
 * the loaded track afterwards, and is cleared again by stop, by a failed data source and by
 * onDestroy. Playback starts only when asynchronous preparation reports back, and later play taps
 * toggle pause and resume on that same player.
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
 * Because this one object is passed as the click listener, the seek bar listener, the prepared
 * listener and the Runnable of each progress thread, every callback reads and writes the same
 * fields. Clicks, seek bar changes and the prepared callback arrive on the main thread. run()
 * executes on separate threads started after preparation and on each resume, so mediaPlayer and
 * seekBar are read from more than one thread.
 */
public class BookChapterFragment extends Fragment implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {

    final String LOG_TAG = "myLogs";
    /**
     * Remote source of the chapter audio. It is passed to setDataSource only when play is first
     * tapped, so no audio is fetched before that. The audio is streamed rather than bundled, so
     * playback depends on the network at the moment of the tap.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/vo53b6riqkdh50l/chapter18.ogg";

    /**
     * Null means no track is loaded. The first play tap sets it, and stop, a failed setDataSource
     * and onDestroy set it back to null. onClick, onProgressChanged and run() each branch on this
     * null check, and run() also uses it as a loop condition to know when to stop polling.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Its range is in milliseconds. The max is set to the track duration when playback starts, so
     * bar progress and player position share one unit and pass between the two unchanged in both
     * directions.
     */
    private SeekBar seekBar;
    /**
     * Starts playback on the first tap, then toggles between pause and resume. Its background
     * image shows the action the next tap will take: the pause image while audio plays and the
     * play image while it is paused.
     */
    private ImageButton playButton;
    /**
     * Stopping releases the player entirely, so the next play tap creates a new player, streams
     * the source again and prepares it from the beginning, rather than resuming.
     */
    private ImageButton stopButton;

    /**
     * English chapter text. It is shown when the view is created and again when the English menu
     * item is chosen. The Russian and bilingual versions exist only as literals inside
     * onOptionsItemSelected, so this is the only version kept in a field.
     */
    private String chapterText = "— 18. Narrative Continued by the Doctor: End of the First Day's Fighting\n\nWE made our best speed across the strip of wood that now divided us from the stockade, and at every step we took the voices of the buccaneers rang nearer. Soon we could hear their footfalls as they ran and the cracking of the branches as they breasted across a bit of thicket. I began to see we should have a brush for it in earnest and looked to my priming.\n«Captain,» said I, «Trelawney is the dead shot. Give him your gun; his own is useless.»\nThey exchanged guns, and Trelawney, silent and cool as he had been since the beginning of the bustle, hung a moment on his heel to see that all was fit for service. At the same time, observing Gray to be unarmed, I handed him my cutlass. It did all our hearts good to see him spit in his hand, knit his brows, and make the blade sing through the air. It was plain from every line of his body that our new hand was worth his salt.\nForty paces farther we came to the edge of the wood and saw the stockade in front of us. We struck the enclosure about the middle of the south side, and almost at the same time, seven mutineers — Job Anderson, the boatswain, at their head — appeared in full cry at the southwestern corner.\nThey paused as if taken aback, and before they recovered, not only the squire and I, but Hunter and Joyce from the block house, had time to fire. The four shots came in rather a scattering volley, but they did the business: one of the enemy actually fell, and the rest, without hesitation, turned and plunged into the trees. After reloading, we walked down the outside of the palisade to see to the fallen enemy. He was stone dead — shot through the heart.\nWe began to rejoice over our good success when just at that moment a pistol cracked in the bush, a ball whistled close past my ear, and poor Tom Redruth stumbled and fell his length on the ground. Both the squire and I returned the shot, but as we had nothing to aim at, it is probable we only wasted powder. Then we reloaded and turned our attention to poor Tom. The captain and Gray were already examining him, and I saw with half an eye that all was over.\nI believe the readiness of our return volley had scattered the mutineers once more, for we were suffered without further molestation to get the poor old gamekeeper hoisted over the stockade and carried, groaning and bleeding, into the log-house.\nPoor old fellow, he had not uttered one word of surprise, complaint, fear, or even acquiescence from the very beginning of our troubles till now, when we had laid him down in the log-house to die. He had lain like a Trojan behind his mattress in the gallery; he had followed every order silently, doggedly, and well; he was the oldest of our party by a score of years; and now, sullen, old, serviceable servant, it was he that was to die. The squire dropped down beside him on his knees and kissed his hand, crying like a child.\n«Be I going, doctor?» he asked.\n«Tom, my man,» said I, «you're going home.»\n«I wish I had had a lick at them with the gun first,» he replied.\n«Tom,» said the squire, «say you forgive me, won't you?»\n«Would that be respectful like, from me to you, squire?» was the answer. «Howsoever, so be it, amen!»\nAfter a little while of silence, he said he thought somebody might read a prayer. «It's the custom, sir,» he added apologetically. And not long after, without another word, he passed away.\nIn the meantime the captain, whom I had observed to be wonderfully swollen about the chest and pockets, had turned out a great many various stores — the British colours, a Bible, a coil of stoutish rope, pen, ink, the log-book, and pounds of tobacco. He had found a longish fir-tree lying felled and trimmed in the enclosure, and with the help of Hunter he had set it up at the corner of the log-house where the trunks crossed and made an angle. Then, climbing on the roof, he had with his own hand bent and run up the colours.\nThis seemed mightily to relieve him. He re-entered the log-house and set about counting up the stores as if nothing else existed. But he had an eye on Tom's passage for all that, and as soon as all was over, came forward with another flag and reverently spread it on the body.\n«Don't you take on, sir,» he said, shaking the squire's hand. «All's well with him; no fear for a hand that's been shot down in his duty to captain and owner. It mayn't be good divinity, but it's a fact.»\nThen he pulled me aside.\n«Dr. Livesey,» he said, «in how many weeks do you and squire expect the consort?»\nI told him it was a question not of weeks but of months, that if we were not back by the end of August Blandly was to send to find us, but neither sooner nor later. «You can calculate for yourself,» I said.\n«Why, yes,» returned the captain, scratching his head; «and making a large allowance, sir, for all the gifts of Providence, I should say we were pretty close hauled.»\n«How do you mean?» I asked.\n«It's a pity, sir, we lost that second load. That's what I mean,» replied the captain. «As for powder and shot, we'll do. But the rations are short, very short — so short, Dr. Livesey, that we're perhaps as well without that extra mouth.»\nAnd he pointed to the dead body under the flag. Just then, with a roar and a whistle, a round-shot passed high above the roof of the log-house and plumped far beyond us in the wood.\n«Oho!» said the captain. «Blaze away! You've little enough powder already, my lads.»\nAt the second trial, the aim was better, and the ball descended inside the stockade, scattering a cloud of sand but doing no further damage.\n«Captain,» said the squire, «the house is quite invisible from the ship. It must be the flag they are aiming at. Would it not be wiser to take it in?»\n«Strike my colours!» cried the captain. «No, sir, not I»; and as soon as he had said the words, I think we all agreed with him. For it was not only a piece of stout, seamanly, good feeling; it was good policy besides and showed our enemies that we despised their cannonade.\nAll through the evening they kept thundering away. Ball after ball flew over or fell short or kicked up the sand in the enclosure, but they had to fire so high that the shot fell dead and buried itself in the soft sand. We had no ricochet to fear, and though one popped in through the roof of the log-house and out again through the floor, we soon got used to that sort of horse-play and minded it no more than cricket. «There is one good thing about all this,» observed the captain; «the wood in front of us is likely clear. The ebb has made a good while; our stores should be uncovered. Volunteers to go and bring in pork.» Gray and Hunter were the first to come forward. Well armed, they stole out of the stockade, but it proved a useless mission. The mutineers were bolder than we fancied or they put more trust in Israel's gunnery. For four or five of them were busy carrying off our stores and wading out with them to one of the gigs that lay close by, pulling an oar or so to hold her steady against the current. Silver was in the stern-sheets in command; and every man of them was now provided with a musket from some secret magazine of their own. The captain sat down to his log, and here is the beginning of the entry:\nAlexander Smollett, master; David Livesey, ship's doctor; Abraham Gray, carpenter's mate; John Trelawney, owner; John Hunter and Richard Joyce, owner's servants, landsmen — being all that is left faithful of the ship's company — with stores for ten days at short rations, came ashore this day and flew British colours on the log-house in Treasure Island. Thomas Redruth, owner's servant, landsman, shot by the mutineers; James Hawkins, cabin-boy — And at the same time, I was wondering over poor Jim Hawkins' fate.\nA hail on the land side.\n«Somebody hailing us,» said Hunter, who was on guard.\n«Doctor! Squire! Captain! Hullo, Hunter, is that you?» came the cries.\nAnd I ran to the door in time to see Jim Hawkins, safe and sound, come climbing over the stockade.\n";

    /**
     * Factory for the host. It passes no arguments bundle, so the fragment holds no state beyond
     * its own field initializers.
     */
    public static BookChapterFragment newInstance() {
        return new BookChapterFragment();
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, for example
     * when the activity is rebuilt, so this one must stay public and take no parameters.
     */
    public BookChapterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. container is still passed so the layout parameters of the root are resolved
        // against it.
        View v = inflater.inflate(R.layout.book, container, false);

        // Without this call the host does not ask this fragment for menu items, so
        // onCreateOptionsMenu and onOptionsItemSelected would never run and the language switch
        // would not appear.
        setHasOptionsMenu(true);

        // These ids are looked up in the layout just inflated. If one were missing, the cast would
        // pass on null and the listener calls below would throw NullPointerException.
        seekBar = (SeekBar) v.findViewById(R.id.seekBar1);
        playButton = (ImageButton) v.findViewById(R.id.button1);
        stopButton = (ImageButton) v.findViewById(R.id.button3);

        // Both buttons share one listener. onClick tells them apart by comparing the clicked view
        // with these two fields, so the fields must be set before any click can arrive.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        // The bar is enabled before any track is loaded. A drag at that point reaches
        // onProgressChanged with a null player, which shows a message and snaps the bar back to
        // zero.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(true);

        // The view starts with the English text. The options menu later replaces the content of
        // this same view, found again by its id.
        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(chapterText);

        // The returned view becomes what getView() gives back later, which onOptionsItemSelected
        // depends on.
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the items whose ids rus, eng and bil are matched in onOptionsItemSelected. Any
        // other items in that menu fall through to the superclass there.
        inflater.inflate(R.menu.menu_fragment, menu);
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    TextView text;
    // The text view is looked up on every selection through getView(), the root returned by
    // onCreateView. This works only while the fragment has a view; before onCreateView or after
    // the view is destroyed, getView() has nothing to search.
    text=(TextView)getView().findViewById(R.id.text);
    // Each handled case replaces the whole text of the view and returns true to mark the selection
    // as consumed. Unmatched ids go to the superclass so the activity or other fragments can still
    // handle them.
    switch (item.getItemId()){
      case R.id.rus:
        // Russian translation of the chapter, written as concatenated literals. Choosing it
        // replaces the English text entirely; nothing of the previous language stays in the view.
        text.setText("Глава 18 \n" +
                "ДОКТОР ПРОДОЛЖАЕТ СВОЙ РАССКАЗ\n" +
                "КОНЕЦ ПЕРВОГО ДНЯ СРАЖЕНИЯ\n\n" +
                "Мы во весь дух бежали через лес, отделявший нас от частокола, и с каждым мгновением все ближе и ближе раздавались голоса пиратов. Скоро мы услышали топот их ног и треск сучьев. Они пробирались сквозь чащу. Я понял, что нам предстоит нешуточная схватка, и осмотрел свое ружье.\n" +
                "— Капитан, — сказал я, — Трелони бьет без промаха, но ружье его хлебнуло воды. Уступите ему свое.\n" +
                "Они поменялись ружьями, и Трелони, по-прежнему молчаливый и хладнокровный, на мгновение остановился, чтобы проверить заряд. Тут только я заметил, что Грей безоружен, и отдал ему свой кортик. Мы обрадовались, когда он поплевал на руки, нахмурил брови и замахал кортиком с такой силой, что лезвие со свистом рассекало воздух. И каждый взмах кортика был доказательством, что наш новый союзник будет драться до последней капли крови.\n" +
                "Пробежав еще шагов сорок, мы выбрались на опушку леса и оказались перед частоколом. Мы подошли как раз к середине его южной стороны. А в это самое время семеро разбойников с боцманом Джобом Эндерсоном во главе, громко крича, выскочили из лесу у юго-западного угла частокола.\n" +
                "Они остановились в замешательстве. Мы со сквайром выстрелили, не дав им опомниться. Хантер и Джойс, сидевшие в укреплении, выстрелили тоже. Четыре выстрела грянули разом и не пропали даром: один из врагов упал, остальные поспешно скрылись за деревьями.\n" +
                "Снова зарядив ружья, мы прокрались вдоль частокола посмотреть на упавшего врага.\n" +
                "Он был убит наповал, пуля попала прямо в сердце.\n" +
                "Успех обрадовал нас. Но вдруг в кустах щелкнул пистолет, у меня над ухом просвистела пуля, и бедняга Том Редрут пошатнулся и во весь рост грохнулся на землю. Мы со сквайром выстрелили в кусты. Но стрелять пришлось наудачу, и, вероятно, заряды наши пропали даром. Снова зарядив ружья, мы кинулись к бедному Тому.\n" +
                "Капитан и Грей уже осматривали его. Я глянул только краем глаза и сразу увидел, что дело безнадежно.\n" +
                "Вероятно, наши выстрелы заставили пиратов отступить, так как нам удалось без всякой помехи перетащить несчастного егеря через частокол и внести под крышу блокгауза, в сруб.\n" +
                "Бедный старый товарищ! Он ничему не удивлялся, ни на что не жаловался, ничего не боялся и даже ни на что не ворчал с самого начала наших приключений до этого дня, когда мы положили его в сруб умирать. Он, как троянец, героически охранял коридор на корабле. Все приказания он исполнял молчаливо, покорно и добросовестно. Он был старше нас всех лет на двадцать. И вот этот угрюмый старый, верный слуга умирал на наших глазах.\n" +
                "Сквайр бросился перед ним на колени, целовал ему руки и плакал, как малый ребенок.\n" +
                "— Я умираю, доктор? — спросил тот.\n" +
                "— Да, друг мой, — сказал я.\n" +
                "— Хотелось бы мне перед смертью послать им еще одну пулю.\n" +
                "— Том, — сказал сквайр, — скажи мне, что ты прощаешь меня.\n" +
                "— Прилично ли мне, сэр, прощать или не прощать своего господина? — спросил старый слуга. — Будь что будет. Аминь!\n" +
                "Он замолчал, потом попросил, чтобы кто-нибудь прочел над ним молитву.\n" +
                "— Таков уж обычай, сэр, — прибавил он, словно извиняясь, и вскоре после этого умер.\n" +
                "Тем временем капитан — я видел, что у него как-то странно вздулась грудь и карманы были оттопырены, — вытащил оттуда самые разнообразные вещи: британский флаг, Библию, клубок веревок, перо, чернила, судовой журнал и несколько фунтов табаку. Он отыскал длинный обструганный сосновый шест и с помощью Хантера укрепил его над срубом, на углу. Затем, взобравшись на крышу, он прицепил к шесту и поднял британский флаг. Это, по-видимому, доставило ему большое удовольствие. Потом он спустился и начал перебирать и пересчитывать запасы, словно ничего другого не было на свете. Но изредка он все же поглядывал на Тома. А когда Том умер, он достал другой флаг и накрыл им покойника.\n" +
                "— Не огорчайтесь так сильно, сэр, — сказал капитан, пожимая руку сквайру. — Он умер, исполняя свой долг. Нечего бояться за судьбу человека, убитого при исполнении обязанностей перед капитаном и хозяином. Я не силен в богословии, но это дела не меняет.\n" +
                "Затем отвел меня в сторону.\n" +
                "— Доктор Ливси, — спросил он, — через сколько недель вы со сквайром ожидаете прибытия корабля, который пошлют нам на помощь?\n" +
                "Я ответил, что это дело затяжное. Потребуются не недели, а месяцы. Если мы не вернемся к концу августа, Блендли вышлет нам на помощь корабль, не позже и не раньше.\n" +
                "— Вот и высчитайте, когда этот корабль будет здесь, — закончил я.\n" +
                "— Ну, сэр, — сказал капитан, почесывая затылок, — в таком случае нам, даже если очень повезет, придется туговато.\n" +
                "— Почему? — спросил я.\n" +
                "— Очень жаль, сэр, что весь груз, который мы везли во второй раз, погиб, вот почему, — ответил капитан. — Пороха и пуль у нас достаточно, но провизии мало. Очень мало! Пожалуй, не приходится жалеть, что мы избавились от лишнего рта.\n" +
                "И он указал на покрытого флагом покойника.\n" +
                "В это мгновение высоко над крышей сруба с ревом и свистом пролетело ядро. Оно упало где-то далеко за нами, в лесу.\n" +
                "— Ого! — сказал капитан. — Бомбардировка! А ведь пороха у них не так-то много.\n" +
                "Второй прицел был взят удачнее. Ядро перелетело через частокол и упало перед срубом, подняв целую тучу песка.\n" +
                "— Капитан, — сказал сквайр, — сруб с корабля не виден. Они, должно быть, целятся в наш флаг. Не лучше ли спустить его?\n" +
                "— Спустить флаг? — возмутился капитан. — Нет, сэр. Пусть его спускает кто угодно, но только не я.\n" +
                "И мы сразу же с ним согласились.\n" +
                "Гордый морской обычай не позволяет спускать флаг во время битвы. И, кроме того, это была хорошая политика — мы хотели доказать врагам, что нам вовсе не страшна их пальба.\n" +
                "Они обстреливали нас из пушки весь вечер. Одно ядро проносилось у нас над головами, другое падало перед частоколом, третье взрывало песок возле самого сруба. Но пиратам приходилось брать высокий прицел: ядра теряли силу и зарывались в песок. Рикошета мы не боялись. И хотя одно ядро пробило у нас крышу и пол, мы скоро привыкли к обстрелу и относились к нему равнодушно, как к трескотне сверчка.\n" +
                "— Есть в этом и хорошая сторона, — заметил капитан. — В лесу поблизости от нас, должно быть, нет пиратов. Отлив усилился, и наши припасы, наверно, показались из-под воды. Эй, не найдутся ли охотники сбегать за утонувшей свининой?\n" +
                "Грей и Хантер вызвались прежде всех. Хорошо вооруженные, они перелезли через частокол. Но свинина досталась не им. Пираты были храбрее, чем мы ожидали. А может быть, они вполне полагались на пушку Израэля Хендса.\n" +
                "Пятеро разбойников усердно вылавливали припасы из нашего затонувшего ялика и перетаскивали их в стоявшую неподалеку шлюпку. Сидевшим в шлюпке приходилось все время грести, потому что течение относило их в сторону. Сильвер стоял на корме и распоряжался. Они все до одного были вооружены мушкетами, добытыми, вероятно, из какого-то их тайного склада.\n" +
                "Капитан сел на бревно и стал записывать в судовой журнал: «Александр Смоллетт — капитан, Дэвид Ливси — судовой врач, Абрахам Грей — помощник плотника, Джон Трелони — владелец шхуны, Джон Хантер и Ричард Джойс — слуги и земляки владельца шхуны, — вот и все, кто остался верен своему долгу. Взяв с собой припасы, которых хватит не больше чем на десять дней, они сегодня высадились на берег и подняли британский флаг над блокгаузом на Острове Сокровищ. Том Редрут, слуга и земляк владельца шхуны, убит разбойниками. Джеймс Хокинс, юнга…»\n" +
                "Я задумался над судьбой бедного Джима Хокинса.\n" +
                "И вдруг в лесу раздался чей-то крик.\n" +
                "— Нас кто-то окликает, — сказал Хантер, стоявший на часах.\n" +
                "— Доктор! Сквайр! Капитан! Эй, Хантер, это ты? — услышали мы чей-то голос.\n" +
                "Я бросился к дверям и увидел Джима Хокинса. Целый и невредимый, он перелезал через наш частокол.\n");
        // Consumes the selection so no other handler also reacts to the language item.
        return true;
      case R.id.eng:
        // Restores the field text, so switching back to English after Russian or bilingual shows
        // exactly the text the view started with.
        text.setText(chapterText);
        return true;
      case R.id.bil:
        // Bilingual version. Each group of numbered paragraphs appears first with Russian glosses
        // in parentheses after phrases, then again as plain English. The numbering restarts at 1
        // for every group, so the numbers pair the glossed paragraph with its plain twin rather
        // than counting through the chapter.
        text.setText("Chapter XVIII (глава 18)\n" +
                "\n" +
                "Narrative Continued by the Doctor (рассказ продолжен доктором):  \n" +
                "End of the First Day's Fighting (конец сражения первого дня) \n" +
                "\n" +
                "1. WE made our best speed across the strip of wood (мы бежали во весь дух: «делали нашу лучшую скорость» через полосу леса) that now divided us from the stockade (которая теперь отделяла нас от частокола); and at every step we took the voices of the buccaneers rang nearer (и на каждом шагу = с каждым мигом мы слышали, как голоса пиратов звучали /все/ ближе). Soon we could hear their footfalls as they ran (вскоре мы могли слышать звук их шагов, когда они бежали), and the cracking of the branches as they breasted across a bit of thicket (и треск ветвей, когда они пробирались сквозь рощу; to breast — стать грудью против чего-то, бороться).  \n" +
                "2. I began to see we should have a brush for it in earnest, and looked to my priming (я начал понимать, что нам предстоит нешуточная схватка, и посмотрел на свой запал; brush —щетка; стычка, схватка; in earnest — всерьез).  \n" +
                "3. 'Captain,' said I, 'Trelawney is the dead shot (Трелони бьет без промаха; dead shot — меткий, не дающий промаха стрелок: «мертвый выстрел»). Give him your gun; his own is useless (отдайте ему свое ружье, его собственное — непригодно /для стрельбы/).'  \n" +
                "4. They exchanged guns, and Trelawney (они поменялись ружьями, и Трелони), silent and cool as he had been since the beginning of the bustle (молчаливый и холодный, каким он был с начала суматохи), hung a moment on his heel (застыл на мгновение на каблуке = остановился) to see that all was fit for service (чтобы посмотреть, что все было пригодно для службы). At the same time, observing Gray to be unarmed (в то же время, увидев, что Грей безоружен), I handed him my cutlass (я передал ему свой кортик). It did all our hearts good to see him spit in his hand, knit his brows (было приятно видеть, как он поплевал на руку, нахмурил брови; to do heart good — обрадовать, подбодрить), and make the blade sing through the air (и сделал = заставил клинок петь через воздух = рассек со свистом клинком воздух). It was plain from every line of his body (было ясно из каждой линии его тела = по всему было видно) that our new hand was worth his salt (что наш новый работник /будет/ хорошо сражаться: «стоит своей соли»; to be worth salt — хорошоработать, стоить затрат).\n" +
                "\n" +
                "1. WE made our best speed across the strip of wood that now divided us from the stockade; and at every step we took the voices of the buccaneers rang nearer. Soon we could hear their footfalls as they ran, and the cracking of the branches as they breasted across a bit of thicket. \n" +
                "\n" +
                "\n" +
                "2. I began to see we should have a brush for it in earnest, and looked to my priming. \n" +
                "\n" +
                "\n" +
                "3. 'Captain,' said I, 'Trelawney is the dead shot. Give him your gun; his own is useless.' \n" +
                "\n" +
                "\n" +
                "4. They exchanged guns, and Trelawney, silent and cool as he had been since the beginning of the bustle, hung a moment on his heel to see that all was fit for service. At the same time, observing Gray to be unarmed, I handed him my cutlass. It did all our hearts good to see him spit in his hand, knit his brows, and make the blade sing through the air. It was plain from every line of his body that our new hand was worth his salt.\n" +
                "\n" +
                "\n" +
                "1. Forty paces farther we came to the edge of the wood (через сорок шагов мы вышли на край = опушку леса; farther — дальше) and saw the stockade in front of us (и увидели частокол перед нами = оказались перед частоколом). We struck the enclosure about the middle of the south side (мы вышли примерно к середине южной стороны ограждения), and, almost at the same time, seven mutineers (и, почти в то же время, семеро мятежников) — Job Anderson, the boatswain, at their head (Джоб Эндерсон, боцман, /был/ во главе их)— appeared in full cry at the south-western corner (появились в бешеной погоне = выскочили с юго-западного угла; cry — крик, вопль; лай гончих, преследующих зверя; сворасобак; in full cry — в бешеной погоне: «всей сворой»).  \n" +
                "2. They paused, as if taken aback (они остановились, словно ошеломленные = в замешательстве; aback — назад; задом; сзади; taken aback — ошеломленный, захваченныйврасплох); and before they recovered (и, прежде чем они опомнились), not only the squire and I, but Hunter and Joyce from the block house, had time to fire (не только сквайр и я, но и Хантер и Джойс из сруба успели: «имели время» выстрелить). The four shots came in rather a scattering volley (четыре выстрела прозвучали в довольно рассеянном залпе =нестройно); but they did the business (но они сделали свое дело): one of the enemy actually fell (один из врагов упал; actually — на самом деле, теперь), and the rest, without hesitation, turned and plunged into the trees (а остальные, без колебаний, развернулись и бросились в деревья = скрылись за деревьями).  \n" +
                "3. After reloading, we walked down the outside of the palisade to see the fallen enemy (после перезарядки  /ружей/ мы вышли за частокол посмотреть на упавшего врага). He was stone dead — shot through the heart (он был совершенно мертв — застрелен в сердце; stone — камень; каменный; полный, абсолютный, безусловный, совершенный). \n" +
                "\n" +
                "1. Forty paces farther we came to the edge of the wood and saw the stockade in front of us. We struck the enclosure about the middle of the south side, and, almost at the same time, seven mutineers — Job Anderson, the boatswain, at their head — appeared in full cry at the south-western corner. \n" +
                "\n" +
                "\n" +
                "2. They paused, as if taken aback; and before they recovered, not only the squire and I, but Hunter and Joyce from the block house, had time to fire. The four shots came in rather a scattering volley; but they did the business: one of the enemy actually fell, and the rest, without hesitation, turned and plunged into the trees. \n" +
                "\n" +
                "\n" +
                "3. After reloading, we walked down the outside of the palisade to see the fallen enemy. He was stone dead — shot through the heart. \n" +
                "\n" +
                "\n" +
                "1. We began to rejoice over our good success (мы начали радоваться нашему успеху), when just at that moment a pistol cracked in the bush (когда прямо в тот же миг в кустах щелкнул пистолет), a ball whistled close past my ear (пуля просвистела рядом с моим ухом), and poor Tom Redruth stumbled and fell his length on the ground (и бедный Том Редрут пошатнулся и упал во весь свой рост на землю; to stumble — спотыкнуться, оступиться). Both the squire and I returned the shot (оба я и сквайр = мы со сквайром ответили на выстрел = выстрелили в ответ в кусты); but as we had nothing to aim at (но так как нам не во что было целиться), it is probable we only wasted powder (возможно, мытолько зря истратили порох). Then we reloaded, and turned our attention to poor Tom (затем мы перезарядили /ружья/ и обратили внимание на бедного Тома).  \n" +
                "2. The captain and Gray were already examining him (капитан и Грей уже осматривали его); and I saw with half an eye that all was over (а я увидел половиной глаза = только взглянул на него /и понял/, что все кончено).  \n" +
                "3. I believe the readiness of our return volley had scattered the mutineers once more  (полагаю, что быстрота нашего ответного залпа вновь рассеяла мятежников; readiness —готовность, охота, живость), for we were suffered without further molestation (так как мы без дальнейших нападений; to suffer — страдать, терпеть, выносить; molestation— приставание; нападение; to \n" +
                "molest — приставать; досаждать) to get the poor old gamekeeper hoisted over the stockade (/смогли/ перетащить бедного старого егеря через частокол; to hoist — поднимать), and carried, groaning and bleeding, into the log-house (и внесли /его/, стонущего и истекающего кровью, в сруб). \n" +
                "\n" +
                "1. We began to rejoice over our good success, when just at that moment a pistol cracked in the bush, a ball whistled close past my ear, and poor Tom Redruth stumbled and fell his length on the ground. Both the squire and I returned the shot; but as we had nothing to aim at, it is probable we only wasted powder. Then we reloaded, and turned our attention to poor Tom. \n" +
                "\n" +
                "\n" +
                "2. The captain and Gray were already examining him; and I saw with half an eye that all was over. \n" +
                "\n" +
                "\n" +
                "3. I believe the readiness of our return volley had scattered the mutineers once more, for we were suffered without further molestation to get the poor old gamekeeper hoisted over the stockade, and carried, groaning and bleeding, into the log-house. \n" +
                "\n" +
                "\n" +
                "1. Poor old fellow, he had not uttered one word of surprise (бедный старый товарищ, он не произнес ни слова удивления), complaint, fear, or even acquiescence (недовольства, страха, ни даже согласия = не ворчал; acquiescence — уступка, согласие), from the very beginning of our troubles till now (с самого начала наших неприятностей до теперешнего /дня/), when we had laid him down in the log-house to die (когда мы уложили его в срубе умирать). He had lain like a Trojan behind his mattress in the gallery (он лежал/героически/, словно троянец, за матрацем в проходе  /на корабле/; to lie — лежать, располагаться); he had followed every order silently, doggedly, and well (он выполнял любое приказание молчаливо, упорно и хорошо); he was the oldest of our party by a score of years (он был самым старшим в нашей команде = был старше всех лет на двадцать; score— зарубка; счет; два десятка); and now, sullen, old, serviceable servant, it was he that was to die (и теперь этот угрюмый старый верный слуга должен был умереть; serviceable— полезный, прочный; услужливый).  \n" +
                "2. The squire dropped down beside him on his knees and kissed his hand, crying like a child (сквайр упал возле него на колени и поцеловал его руку, плача, словно ребенок).  \n" +
                "3. 'Be I going, doctor (я умираю, доктор)?' he asked.  \n" +
                "4. 'Tom, my man (Том, мой друг),' said I, 'you're going home (ты уходишь на покой; to go home — идти домой, умереть, отправиться к праотцам).' \n" +
                "\n" +
                "1. Poor old fellow, he had not uttered one word of surprise, complaint, fear, or even acquiescence, from the very beginning of our troubles till now, when we had laid him down in the log-house to die. He had lain like a Trojan behind his mattress in the gallery; he had followed every order silently, doggedly, and well; he was the oldest of our party by a score of years; and now, sullen, old, serviceable servant, it was he that was to die. \n" +
                "\n" +
                "\n" +
                "2. The squire dropped down beside him on his knees and kissed his hand, crying like a child. \n" +
                "\n" +
                "\n" +
                "3. 'Be I going, doctor?' he asked. \n" +
                "\n" +
                "\n" +
                "4. 'Tom, my man,' said I, 'you're going home.' \n" +
                "\n" +
                "\n" +
                "1. 'I wish I had had a lick at them with the gun first (я желал бы = жаль, что я не послал им пулю раньше /перед смертью/; lick — облизывание; сильный удар),' he replied (он ответил).  \n" +
                "2. 'Tom,' said the squire, 'say you forgive me, won't you (скажи, ты прощаешь меня, да)?' \n" +
                "3. 'Would that be respectful like, from me to you, squire (почтительно ли это, мне /не прощать/ вас, сквайр)?' was the answer (был ответ). 'Howsoever, so be it, amen (как бы то ни было, да будет так /как вы хотите/, аминь)!' \n" +
                "4. After a little while of silence (через некоторое время после молчания), he said he thought somebody might read a prayer (он сказал, чтобы кто-нибудь прочел: «мог бы прочесть» молитву). 'It's the custom, sir (таков обычай, сэр),' he added apologetically (добавил он, /словно/ извиняясь). And not long after, without another word, he passed away (и немного спустя, не говоря ни слова, он скончался). \n" +
                "\n" +
                "1. 'I wish I had had a lick at them with the gun first,' he replied. \n" +
                "\n" +
                "\n" +
                "2. 'Tom,' said the squire, 'say you forgive me, won't you?'\n" +
                "\n" +
                "\n" +
                "3. 'Would that be respectful like, from me to you, squire?' was the answer. 'Howsoever, so be it, amen!' \n" +
                "\n" +
                "\n" +
                "4. After a little while of silence, he said he thought somebody might read a prayer. 'It's the custom, sir,' he added apologetically. And not long after, without another word, he passed away. \n" +
                "\n" +
                "\n" +
                "1. In the meantime the captain, whom I had observed to be wonderfully swollen about the chest and pockets (тем временем капитан, который, как я заметил, был поразительно раздут в груди и карманах), had turned out a great many various stores (вытащил /оттуда/ громадное количество разнообразных вещей; to turn out — выворачивать  /карманы/) — the British colours (британский флаг: «цвета»), — Bible, a coil of stoutish rope (Библию, виток прочной веревки; stout — крепкий, плотный, прочный; stoutish — довольнопрочный), pen, ink, the log-book, and pounds of tobacco (перо, чернила, судовой журнал и /несколько/ фунтов табаку). He had found a longish fir-tree lying felled (он нашел продолговатый = длинный еловый  /шест/ срубленный; fir-tree — ель, пихта; to fell — срубать, валить) and trimmed in the enclosure (и вставленный в ограждение; trim —обтесывать, подстригать, торцевать), and, with the help of Hunter, he had set it up at the corner of the log-house (и с помощью Хантера он установил его на углу сруба) where the trunks crossed and made an angle (где стволы пересекались и образовывали угол). Then, climbing on the roof (затем, вскарабкавшись на крышу), he had with his own hand bent and run up the colours (он своей собственной рукой привязал и поднял флаг; to bend — согнуть, склонить, привязать).  \n" +
                "2. This seemed mightily to relieve him (это, очевидно, чрезвычайно успокоило его). He re-entered the log-house, and set about counting up the stores (он снова \n" +
                "вошел в сруб и принялся подсчитывать запасы), as if nothing else existed (будто ничего больше не существовало /на свете/). But he had an eye on Tom's passage for all that (но он поглядывал «на умирание Тома» = на умирающего Тома, тем не менее); and as soon as all was over (а как только все было кончено = когда Том умер), came forward with another flag, and reverently spread it on the body (подошел с другим флагом и почтительно накрыл им тело; to spread — развернуть, расстелить, покрыть). \n" +
                "\n" +
                "1. In the meantime the captain, whom I had observed to be wonderfully swollen about the chest and pockets, had turned out a great many various stores — the British colours, — Bible, a coil of stoutish rope, pen, ink, the log- book, and pounds of tobacco. He had found a longish fir-tree lying felled and trimmed in the enclosure, and, with the help of Hunter, he had set it up at the corner of the log-house where the trunks crossed and made an angle. Then, climbing on the roof, he had with his own hand bent and run up the colours. \n" +
                "\n" +
                "\n" +
                "2. This seemed mightily to relieve him. He re-entered the log-house, and set about counting up the stores, as if nothing else existed. But he had an eye on Tom's passage for all that; and as soon as all was over, came forward with another flag, and reverently spread it on the body. \n" +
                "\n" +
                "\n" +
                "1. 'Don't you take on, sir (не огорчайтесь так сильно, сэр; to take on — сильно волноваться, расстраиваться),' he said, shaking the squire's hand (сказал он, пожимая руку сквайра; to shake — трясти). 'All's well with him (все хорошо с ним); no fear for a hand that's been shot down in his duty to captain and owner (/не стоит/ опасаться за /душу/ матроса, которого застрелили при исполнении долга перед капитаном и хозяином; fear — страх, испуг, опасение). It mayn't be good divinity, but it's a fact (это, быть может, не хорошая теология = я не силен в теологии, но это факт; divinity — божественность; богословие).' \n" +
                "2. Then he pulled me aside (затем он отвел меня в сторону).  \n" +
                "3. 'Dr. Livesey,' he said, 'in how many weeks do you and squire expect the consort (через сколько недель вы со сквайром ожидаете  /прибытия/ корабля сопровождения = помощи)?' \n" +
                "4. I told him it was a question, not of weeks, but of months (я сказал ему, что это вопрос не недель, а месяцев); that if we were not back by the end of August (что если мы не вернемся к концу августа), Blandly was to send to find us (Блендли вышлет /помощь/, чтобы найти нас); but neither sooner nor later (но не раньше и не позже). 'You can calculate for yourself (можете сами подсчитать),' I said.  \n" +
                "5. 'Why, yes (ну, да),' returned the captain, scratching his head (ответил капитан, почесывая голову = затылок; to scratch — царапать, чесать), 'and making a large allowance, sir, for all the gifts of Providence (и учитывая возможность = даже если положиться на все дары провидения; to make an allowance for — принимать во внимание, делать поправкуна), I should say we were pretty close hauled (полагаю, нам придется нелегко: «мы пошли в крутой бейдевинд»).' \n" +
                "\n" +
                "1. 'Don't you take on, sir,' he said, shaking the squire's hand. 'All's well with him; no fear for a hand that's been shot down in his duty to captain and owner. It mayn't be good divinity, but it's a fact.'\n" +
                "\n" +
                "\n" +
                "2. Then he pulled me aside. \n" +
                "\n" +
                "\n" +
                "3. 'Dr. Livesey,' he said, 'in how many weeks do you and squire expect the consort?' \n" +
                "\n" +
                "\n" +
                "4. I told him it was a question, not of weeks, but of months; that if we were not back by the end of August, Blandly was to send to find us; but neither sooner nor later. 'You can calculate for yourself,' I said. \n" +
                "\n" +
                "\n" +
                "5. 'Why, yes,' returned the captain, scratching his head, 'and making a large allowance, sir, for all the gifts of Providence, I should say we were pretty close hauled.' \n" +
                "\n" +
                "\n" +
                "1. 'How do you mean (что вы имеете в виду; to mean — иметь в виду, подразумевать)?' I asked.  \n" +
                "2. 'It's a pity, sir, we lost that second load (жаль, сэр, что мы потеряли тот второй груз = груз второго рейса; load — груз, ноша, партия груза). That's what I mean (вот что я подразумеваю),' replied the captain (ответил капитан). 'As for powder and shot, we'll do (что касается боеприпасов: «пороха и дроби», их у нас достаточно; to do — делать,удовлетворять требованиям, быть достаточным). But the rations are short, very short (но провизии мало, очень мало; rations — продовольствие, провизия, паек) — so short, Dr. Livesey, that we're, perhaps, as well without that extra mouth (так мало, доктор Ливси, что нам, возможно, лучше без того лишнего рта; extra — дополнительный, лишний).'  \n" +
                "3. And he pointed to the dead body under the flag (и он указал на мертвое тело под флагом).  \n" +
                "4. Just then, with a roar and a whistle (сразу затем, с ревом и свистом), a round- shot passed high above the roof of the log-house (ядро пролетело высоко над крышей сруба) and plumped far beyond us in the wood (и упало далеко позади нас в лесу; to plump — бухнуться, шлепать). \n" +
                "\n" +
                "1. 'How do you mean?' I asked. \n" +
                "\n" +
                "\n" +
                "2. 'It's a pity, sir, we lost that second load. That's what I mean,' replied the captain. 'As for powder and shot, we'll do. But the rations are short, very short — so short, Dr. Livesey, that we're, perhaps, as well without that extra mouth.' \n" +
                "\n" +
                "\n" +
                "3. And he pointed to the dead body under the flag. \n" +
                "\n" +
                "\n" +
                "4. Just then, with a roar and a whistle, a round-shot passed high above the roof of the log-house and plumped far beyond us in the wood. \n" +
                "\n" +
                "\n" +
                "1. 'Oho (ого)!' said the captain. 'Blaze away (палите себе; to blaze away — вести беспрерывный огонь, палить)! You've little enough powder already my lads (у вас и так уже мало пороха, ребята).'  \n" +
                "2. At the second trial, the aim was better (при второй попытке прицел был /взят/ лучше), and the ball descended inside the stockade (и ядро опустилось внутри частокола = перелетело частокол), scattering a cloud of sand, but doing no further damage (поднимая тучу песка, но не нанося никакого дальнейшего ущерба; to scatter — разбрасывать,рассеивать).  \n" +
                "3. 'Captain (капитан),' said the squire (сказал сквайр), 'the house is quite invisible from the ship (сруб совсем не виден с корабля). It must be the flag they are aiming at (они, должно быть, целятся во флаг). Would it not be wiser to take it in (не будет ли разумней спустить его)?' \n" +
                "4. 'Strike my colours (спустить свой флаг)!' cried the captain (воскликнул капитан). 'No, sir, not I (нет, сэр, /только/ не я);' and as soon as he had said the words (и как только он сказал эти слова), I think we all agreed with him (думаю, мы все согласились с ним). For it was not only a piece of stout, seamanly, good feeling (так как это было не только гордым морским хорошим чувством = обычаем); it was good policy besides (это было также хорошей тактикой), and showed our enemies that we despised their cannonade (ипоказывало нашим врагам, что нам не страшен их обстрел; to despise — презирать, ни во что не ставить). \n" +
                "\n" +
                "1. 'Oho!' said the captain. 'Blaze away! You've little enough powder already my lads.' \n" +
                "\n" +
                "\n" +
                "2. At the second trial, the aim was better, and the ball descended inside the stockade, scattering a cloud of sand, but doing no further damage. \n" +
                "\n" +
                "\n" +
                "3. 'Captain,' said the squire, 'the house is quite invisible from the ship. It must be the flag they are aiming at. Would it not be wiser to take it in?' \n" +
                "\n" +
                "\n" +
                "4. 'Strike my colours!' cried the captain. 'No, sir, not I;' and as soon as he had said the words, I think we all agreed with him. For it was not only a piece of stout, seamanly, good feeling; it was good policy besides, and showed our enemies that we despised their cannonade. \n" +
                "\n" +
                "\n" +
                "1. All through the evening they kept thundering away (весь вечер они продолжали громыхать = обстреливать нас из пушки). Ball after ball flew over or fell short (ядро за ядром пролетало над  /нашими головами/, или падало возле /частокола/), or kicked up the sand in the enclosure (или поднимало песок в ограждении = рядом со срубом); but they had to fire so high that the shot fell dead and buried itself in the soft sand (но им приходилось стрелять так высоко, что ядро теряло силу: «падало мертвым» и зарывалось в мягкий песок). We had no ricochet to fear (у нас не было рикошета, чтобы опасаться = рикошета мы не боялись); and though one popped in through the roof of the log-house and out again through the floor (и хотя одно /ядро/ залетело через крышу сруба и вылетело через пол; to pop in — заглянуть, внезапно появиться), we soon got used to that sort of horse-play(мы вскоре привыкли к этой грубой игре), and minded it no more than cricket (и обращали на нее внимания не больше, чем на /удар при игре в/ крикет).  \n" +
                "2. 'There is one thing good about all this (во всем этом есть одна хорошая вещь),' observed the captain (заметил капитан); 'the wood in front of us is likely clear (лес перед нами, вероятно, свободен  /от пиратов/). The ebb has made a good while (отлив сильно обнажил берег; while — время, промежуток времени, труд, хлопоты); our stores should be uncovered (наши припасы, должно быть, открылись = показались из-под воды). Volunteers to go and bring in pork (/не найдутся ли/ добровольцы сходить и принести свинины).'  \n" +
                "3. Gray and Hunter were the first to come forward (Грей и Хантер были первыми, кто вышел вперед; to come forward — откликнуться на призыв, предложить свои услуги). Well armed, they stole out of the stockade (хорошо вооруженные, они незаметно перелезли через частокол; to steal out — \n" +
                "улизнуть, ускользнуть); but it proved a useless mission (но это оказалось бесполезной миссией). The mutineers were bolder than we fancied (мятежники были смелее, чем мы предполагали), or they put more trust in Israel's gunnery (или они больше доверяли = вполне полагались на стрельбу Израэля). For four or five of them were busy carrying off our stores (так как четверо или пятеро из них занимались похищением наших припасов; to carry off — похищать, уносить), and wading out with them to one of the gigs that lay close by (и шли с ними вброд к одной из гичек, что стояла неподалеку), pulling an oar on so hold her steady against the current (/и гребцам приходилось/ постоянно грести, чтобы держать ее спокойной против течения = так как течение сносило лодку; to pull on — тянуть, дергать; продолжать грести). Silver was in the stern-sheets in command(Сильвер стоял на корме в руководстве = и командовал; stern-sheets — кормовые сиденья шлюпки); and every man of them was now provided with a musket from some secret magazine of their own (и каждый из них теперь был вооружен мушкетом из какого-то их тайного склада; to provide — снабжать, обеспечивать, предоставить).'\n" +
                "\n" +
                "1. All through the evening they kept thundering away. Ball after ball flew over or fell short, or kicked up the sand in the enclosure; but they had to fire so high that the shot fell dead and buried itself in the soft sand. We had no ricochet to fear; and though one popped in through the roof of the log-house and out again through the floor, we soon got used to that sort of horse-play, and minded it no more than cricket. \n" +
                "\n" +
                "\n" +
                "2. 'There is one thing good about all this,' observed the captain; 'the wood in front of us is likely clear. The ebb has made a good while; our stores should be uncovered. Volunteers to go and bring in pork.' \n" +
                "\n" +
                "\n" +
                "3. Gray and Hunter were the first to come forward. Well armed, they stole out of the stockade; but it proved a useless mission. The mutineers were bolder than we fancied, or they put more trust in Israel's gunnery. For four or five of them were busy carrying off our stores, and wading out with them to one of the gigs that lay close by, pulling an oar on so hold her steady against the current. Silver was in the stern-sheets in command; and every man of them was now provided with a musket from some secret magazine of their own.' \n" +
                "\n" +
                "\n" +
                "1. The captain sat down to his log (капитан сел за свой бортовой журнал), and here is the beginning of the entry (и вот начало вступления = вот что он записал): —  \n" +
                "2. 'Alexander Smollett, master (Александр Смоллетт, капитан); David Livesey, ship's doctor (Дэвид Ливси, судовой врач); Abraham Gray, carpenter's mate (Абрахам Грей, помощник плотника); John Trelawney, owner (Джон Трелони, владелец  /шхуны/); John Hunter and Richard Joyce, owner's servant, landsmen (Джон Хантер и Ричард Джойс, слуги владельца шхуны, сухопутные жители) — being all that is left faithful of the ship's company (являются всеми, кто остался верен /своему долгу/ из экипажа корабля) — with stores for ten days at short rations (с припасами на десять дней при скудном рационе), came ashore this day, and flew British colours on the log-house in Treasure Island(высадились на берег сегодня и подняли британский флаг над срубом на Острове Сокровищ). Thomas Redruth, owner's servant landsman, shot by the mutineers (Томас Редрут, сухопутный слуга владельца шхуны, застрелен бунтовщиками); James Hawkins, cabin-boy (Джеймс Хокинс, юнга…) — — '  \n" +
                "3. And at the same time I was wondering over poor Jim Hawkins's fate (и в то же время я думал над судьбой бедного Джима Хокинса; to wonder — интересоваться, желатьзнать).  \n" +
                "4. A hail on the landside (оклик /раздался/ с берега; hail — оклик, приветствие; landside — прибрежная полоса, берег).  \n" +
                "5. 'Somebody hailing us (кто-то зовет нас),' said Hunter, who was on guard (сказал Хантер, который был в карауле). 'Doctor! squire! captain! Hullo, Hunter, is that you (эй, Хантер, это ты)?' came the cries (доносились крики).  \n" +
                "6. And I ran to the door in time to see Jim Hawkins, safe and sound (и я побежал к двери и увидел Джима Хокинса, целого и невредимого; in time — вовремя, в срок), come climbing over the stockade (перелезающего: «приходящего карабкающимся» через частокол). \n" +
                "\n" +
                "1. The captain sat down to his log, and here is the beginning of the entry: — \n" +
                "\n" +
                "\n" +
                "2. 'Alexander Smollett, master; David Livesey, ship's doctor; Abraham Gray, carpenter's mate; John Trelawney, owner; John Hunter and Richard Joyce, owner's servant, landsmen — being all that is left faithful of the ship's company — with stores for ten days at short rations, came ashore this day, and flew British colours on the log-house in Treasure Island. Thomas Redruth, owner's servant landsman, shot by the mutineers; James Hawkins, cabin-boy — — ' \n" +
                "\n" +
                "\n" +
                "3. And at the same time I was wondering over poor Jim Hawkins's fate. \n" +
                "\n" +
                "\n" +
                "4. A hail on the land side. \n" +
                "\n" +
                "\n" +
                "5. 'Somebody hailing us,' said Hunter, who was on guard. 'Doctor! squire! captain! Hullo, Hunter, is that you?' came the cries. \n" +
                "\n" +
                "6. And I ran to the door in time to see Jim Hawkins, safe and sound, come climbing over the stockade. \n");
        // Consumes the selection, as the other two language cases do.
        return true;
      default:
        // Returns whatever the superclass reports for items this fragment does not know, so they
        // can reach other handlers.
        return super.onOptionsItemSelected(item);
    }

  }

  @Override
  public void onClick(View v) {
    // The play branch has three states keyed on the player: none yet, currently playing, and
    // loaded but not playing. Only the first does any network work; the other two act on the
    // existing player.
    if (v.equals(playButton)) {
      // The player is created lazily on the first play tap. Later taps reuse the same instance and
      // only toggle pause and resume until stop or onDestroy() clears the field.
      if (mediaPlayer == null){
        // setDataSource declares IOException, so creation sits inside the try, and the catch can
        // release the player it just made.
        try {
          // Logs mark the start of the network request and of preparation, giving a timeline of
          // how long streaming setup takes before onPrepared fires.
          Log.d("myLogs", "start HTTP");
          mediaPlayer = new MediaPlayer();
          // The player is not yet usable after this call; it still has to be prepared before
          // start, getDuration or seekTo are valid.
          mediaPlayer.setDataSource(audioUrl);
          // The stream type is set here, before prepareAsync, which is when the player expects it
          // to be set.
          mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
          Log.d("myLogs", "prepareAsync");
          // The listener is registered before prepareAsync so the prepared callback cannot be
          // missed. prepareAsync returns at once, and playback actually starts later, in
          // onPrepared.
          mediaPlayer.setOnPreparedListener(this);
          mediaPlayer.prepareAsync();
          // Re-enables the bar in case an earlier exception in onProgressChanged disabled it.
          // Creating a new player is the only step after onCreateView that turns the bar back on.
          seekBar.setEnabled(true);
        } catch (IOException e) {
          // A failure to set the data source is logged and the player dropped.
          e.printStackTrace();
          // The field was assigned just before setDataSource threw, so it is non-null here.
          // Releasing and then clearing it frees the native player and lets the next play tap
          // start over with a fresh one.
          mediaPlayer.release();
          mediaPlayer = null;
        }
      }
      else if (mediaPlayer.isPlaying()){
        // Pause keeps the current position, so the next tap on this button resumes from the same
        // point.
        mediaPlayer.pause();
        // The play image now signals that the next tap resumes.
        playButton.setBackgroundResource(R.drawable.play);
      }
      else {
        // Reached when the player exists but is not playing, which covers a paused track and one
        // that has finished. start resumes from the paused position, or plays from the beginning
        // again after the track completed.
        mediaPlayer.start();
        // Mirrors the icon change in onPrepared, so both ways of starting playback leave the
        // button in the same state.
        playButton.setBackgroundResource(R.drawable.pause);
        // Re-applies the max from the duration, the same step onPrepared takes. For a loaded track
        // this yields the same value as before.
        seekBar.setMax(mediaPlayer.getDuration());
        // Starts another progress thread. A thread started earlier keeps looping while paused,
        // because its loop ends only at the track's end, on an exception or when the field is
        // null. After a pause and resume, more than one thread may therefore move the bar.
        new Thread(this).start();
      }
    }
    // This is a separate if rather than an else-if, but the two checks cannot both match, since a
    // view equals only itself and the buttons are different views.
    if (v.equals(stopButton)) {
      // A stop tap with no track loaded does nothing.
      if(mediaPlayer != null){
        // A paused player is stopped too, because its duration is positive even though isPlaying
        // reports false.
        if(mediaPlayer.isPlaying()||mediaPlayer.getDuration()>0) {
          // stop followed by release frees the player. The field is then nulled so every other
          // path sees that no track is loaded.
          mediaPlayer.stop();
          mediaPlayer.release();
          // Clearing the field also ends any running progress thread. Its next loop check or
          // position read fails, and it returns.
          mediaPlayer=null;
          // The field is already null when this runs. If the bar was not at zero, the progress
          // callback this triggers takes the null branch of onProgressChanged and shows the
          // not-running message.
          seekBar.setProgress(0);
        }
      }
    }
  }

  /**
   * Runs once prepareAsync finishes after the first play tap, and this is where playback first
   * begins. mp is the same object held in the field.
   */
  @Override
  public void onPrepared(MediaPlayer mp) {
    // Starting here is what later play taps see through isPlaying, which sends the next tap to the
    // pause branch.
    mp.start();
    // Changed only now, so the button keeps its play image while the stream is still buffering.
    playButton.setBackgroundResource(R.drawable.pause);
    // The bar range becomes the track length in milliseconds. Example: a duration of 754000 gives
    // a range of 0 to 754000, so progress 377000 is the halfway point, and run() pushes positions
    // into the same range.
    seekBar.setMax(mp.getDuration());
    // The new thread reads the duration once when it starts. The player is prepared by now, so
    // that read returns the real length and the loop can run.
    new Thread(this).start();
  }

  /**
   * The flag fromUser is true only for user drags. The poller in run() also calls setProgress
   * every second, which fires this callback with fromUser false, so seeking only on fromUser keeps
   * playback from jumping back to its own reported position.
   */
  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    // Any exception from the player calls or the toast is logged, and the bar is disabled. It
    // stays disabled until a new player is created on a later play tap.
    try {

      // A loaded but paused player falls into this branch and is skipped. Dragging the bar while
      // paused therefore does not seek, and the bar and player positions differ until playback
      // resumes and the progress thread moves the bar again.
      if (mediaPlayer == null || !mediaPlayer.isPlaying()){
        if (mediaPlayer==null){
          // The toast is built from the host activity's application context. It appears on every
          // callback that finds no player, including the one caused by the stop tap resetting the
          // bar.
          Toast.makeText(getActivity(). getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
          // Snaps the bar back after a drag with no track. If progress is already 0, setProgress
          // changes nothing and fires no further callback, so this does not recurse.
          bar.setProgress(0);
        }
      } else if(fromUser){
        // Progress and position are both milliseconds, so no conversion is needed. Example:
        // dragging to 120000 seeks two minutes into the track.
        mediaPlayer.seekTo(progress);
      }
    } catch (Exception e) {
      // Concatenating with an empty string logs the exception's string form.
      Log.e("seek bar", ""+e);
      // Disabling stops further drags from reaching the failing player calls.
      bar.setEnabled(false);
    }
  }

  /**
   * Left empty: seeking happens continuously in onProgressChanged while the user drags, not once
   * when the touch begins.
   */
  @Override
  public void onStartTrackingTouch(SeekBar bar) {

  }

  /**
   * Also empty, for the same reason: no separate seek is made when the finger lifts.
   */
  @Override
  public void onStopTrackingTouch(SeekBar bar) {

  }

  @Override
  public void onDestroy(){
    // The superclass is called first, then the player is torn down, so audio does not outlive the
    // fragment.
    super.onDestroy();
    // Only an existing player needs releasing; with no track loaded this method ends after the
    // superclass call.
    if(mediaPlayer!=null){
      // stop is called here for any non-null player, whether it is playing or paused.
      mediaPlayer.stop();
      mediaPlayer.release();
      // Nulling the field makes any running progress thread end at its next check or position
      // read.
      mediaPlayer=null;
    }
  }

  // Moves the seek bar along with playback once a second until the end or until the player is gone.
  @Override
  public void run() {
    // Starts at 0, so for any track with a positive duration the loop runs at least once.
    int currentPosition= 0;
    int total;
    try {
        // The duration is read once, since it does not change for a loaded track. If the field is
        // null or the player cannot report a duration when the thread starts, the catch ends the
        // thread at once without touching the bar.
        total = mediaPlayer.getDuration();
    } catch (Exception e) {
        return;
    }
    // The field can be cleared on the main thread between this check and the position read. That
    // read then throws, and the catch below ends the thread. Otherwise the loop ends once the
    // position reaches the duration; for example, with a total of 754000 it stops when a read
    // returns 754000.
    while (mediaPlayer!=null && currentPosition<total) {
      try {
        // The one-second sleep sets the update rate of the bar. The first update therefore lands
        // about a second after playback starts or resumes.
        Thread.sleep(1000);
        // Reads the live position from the shared field. On a paused player this returns the same
        // value on each pass, so the loop keeps running without moving the bar.
        currentPosition= mediaPlayer.getCurrentPosition();
      } catch (InterruptedException e) {
        // An interrupt ends polling instead of continuing to sleep.
        return;
      } catch (Exception e) {
        // Covers a field cleared by stop or onDestroy and a player that was already released;
        // either way, this thread stops updating the bar.
        return;
      }
      // The position is pushed to the bar after each sleep. This is the programmatic update that
      // onProgressChanged ignores because fromUser is false.
      seekBar.setProgress(currentPosition);
    }
  }
}
