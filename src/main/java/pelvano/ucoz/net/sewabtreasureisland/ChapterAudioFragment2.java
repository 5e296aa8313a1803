/*
 * Shows one chapter of a book as text in a fragment and streams a spoken reading of it, with a
 * play/pause button, a stop button and a seek bar. The text view is filled when the view is built,
 * and the options menu swaps it among an English, a Russian and a bilingual version. The first tap
 * on play creates a MediaPlayer and prepares it asynchronously. onPrepared then starts playback
 * and launches a background thread, run, which polls the position once a second and moves the seek
 * bar. The mediaPlayer field is the shared state: null means no player, and the click handler,
 * onDestroy and the poll loop all check it, and the first two also clear it.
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
 * The fragment is the listener for both buttons, for the seek bar and for player preparation, and
 * it is also the Runnable handed to every progress thread, so all these callbacks read and write
 * the same fields. onCreateView must have run before any click, seek or menu callback, because
 * those use the views it looks up; onCreateView is where the listeners are registered.
 */
public class ChapterAudioFragment2 extends Fragment implements MediaPlayer.OnPreparedListener,
                      View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * Bound in onCreateView. Its maximum is set to the track duration in milliseconds, so every
     * progress value is a playback position in ms: for a 240000 ms track the maximum is 240000,
     * and progress 60000 means one minute in. It is written both from the UI thread and from the
     * poll thread.
     */
    private SeekBar seekBar;
    /**
     * One button acts as both play and pause. Its background drawable shows the action the next
     * tap will take: pause while playing, play while paused. The icon is changed in onClick and
     * onPrepared.
     */
    private ImageButton playButton;
    /**
     * Null whenever no player exists: before the first tap on play, after stop, after a failed
     * setDataSource and after onDestroy. A non-null value has already had its data source set. The
     * poll thread reads this field on every pass, so clearing it is how the loop learns to finish.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Stops playback completely and discards the player, so that the next tap on play streams the
     * chapter again from its start.
     */
    private ImageButton stopButton;
    /**
     * Takes no arguments and keeps no state, so the result is the same as calling the public
     * constructor directly; callers are given one creation point.
     */
    public static ChapterAudioFragment2 newInstance() {
        return new ChapterAudioFragment2();
    }
    /**
     * Fragments are recreated through a public no-argument constructor when the system restores
     * them, so this constructor must stay public and empty. Any data the fragment needs has to
     * come from fields or arguments rather than constructor parameters.
     */
    public ChapterAudioFragment2() {}

    // log tag
    final String logTag = "myLogs";
    /**
     * The stream address passed to setDataSource each time a new player is built. Because the
     * player is rebuilt after stop, every new session fetches the audio again over the network.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/cg2sx0qkreyukwj/chapter17.ogg";
    /**
     * English chapter text, shown when the view is created and again when the English menu item is
     * chosen. Paragraphs are joined with newline characters, so the text view breaks lines where
     * they appear, and the title is followed by one blank line.
     */
    private String chapterText="\u2014 17. Narrative Continued by the Doctor: The Jolly-boat's Last Trip \n\n"
            +"THIS fifth trip was quite different from any of the others. In the first place, the little gallipot of a boat that we were in was gravely overloaded. Five grown men, and three of them \u2014 Trelawney, Redruth, and the captain \u2014 over six feet high, was already more than she was meant to carry. Add to that the powder, pork, and bread-bags. The gunwale was lipping astern. Several times we shipped a little water, and my breeches and the tails of my coat were all soaking wet before we had gone a hundred yards.\n"
            +"The captain made us trim the boat, and we got her to lie a little more evenly. All the same, we were afraid to breathe.\n"
            +"In the second place, the ebb was now making \u2014 a strong rippling current running westward through the basin, and then south'ard and seaward down the straits by which we had entered in the morning. Even the ripples were a danger to our overloaded craft, but the worst of it was that we were swept out of our true course and away from our proper landing-place behind the point. If we let the current have its way we should come ashore beside the gigs, where the pirates might appear at any moment.\n"
            +"\u00abI cannot keep her head for the stockade, sir,\u00bb said I to the captain. I was steering, while he and Redruth, two fresh men, were at the oars. \u00abThe tide keeps washing her down. Could you pull a little stronger?\u00bb\n"
            +"\u00abNot without swamping the boat,\u00bb said he. \u00abYou must bear up, sir, if you please \u2014 bear up until you see you're gaining.\u00bb\n"
            +"I tried and found by experiment that the tide kept sweeping us westward until I had laid her head due east, or just about right angles to the way we ought to go.\n"
            +"\u00abWe'll never get ashore at this rate,\u00bb said I.\n"
            +"\u00abIf it's the only course that we can lie, sir, we must even lie it,\u00bb returned the captain. \u00abWe must keep upstream. You see, sir,\u00bb he went on, \u00abif once we dropped to leeward of the landing-place, it's hard to say where we should get ashore, besides the chance of being boarded by the gigs; whereas, the way we go the current must slacken, and then we can dodge back along the shore.\u00bb\n"
            +"\u00abThe current's less a'ready, sir,\u00bb said the man Gray, who was sitting in the fore-sheets; \u00abyou can ease her off a bit.\u00bb\n"
            +"\u00abThank you, my man,\u00bb said I, quite as if nothing had happened, for we had all quietly made up our minds to treat him like one of ourselves.\n"
            +"Suddenly the captain spoke up again, and I thought his voice was a little changed.\n"
            +"\u00abThe gun!\u00bb said he.\n"
            +"\u00abI have thought of that,\u00bb said I, for I made sure he was thinking of a bombardment of the fort. \u00abThey could never get the gun ashore, and if they did, they could never haul it through the woods.\u00bb\n"
            +"\u00abLook astern, doctor,\u00bb replied the captain.\n"
            +"We had entirely forgotten the long nine; and there, to our horror, were the five rogues busy about her, getting off her jacket, as they called the stout tarpaulin cover under which she sailed. Not only that, but it flashed into my mind at the same moment that the round-shot and the powder for the gun had been left behind, and a stroke with an axe would put it all into the possession of the evil ones abroad.\n"
            +"\u00abIsrael was Flint's gunner,\u00bb said Gray hoarsely.\n"
            +"At any risk, we put the boat's head direct for the landing-place. By this time we had got so far out of the run of the current that we kept steerage way even at our necessarily gentle rate of rowing, and I could keep her steady for the goal. But the worst of it was that with the course I now held we turned our broadside instead of our stern to the HISPANIOLA and offered a target like a barn door.\n"
            +"I could hear as well as see that brandy-faced rascal Israel Hands plumping down a round-shot on the deck.\n"
            +"\u00abWho's the best shot?\u00bb asked the captain.\n"
            +"\u00abMr. Trelawney, out and away,\u00bb said I.\n"
            +"\u00abMr. Trelawney, will you please pick me off one of these men, sir? Hands, if possible,\u00bb said the captain.\n"
            +"Trelawney was as cool as steel. He looked to the priming of his gun.\n"
            +"\u00abNow,\u00bb cried the captain, \u00abeasy with that gun, sir, or you'll swamp the boat. All hands stand by to trim her when he aims.\u00bb\n"
            +"The squire raised his gun, the rowing ceased, and we leaned over to the other side to keep the balance, and all was so nicely contrived that we did not ship a drop.\n"
            +"They had the gun, by this time, slewed round upon the swivel, and Hands, who was at the muzzle with the rammer, was in consequence the most exposed. However, we had no luck, for just as Trelawney fired, down he stooped, the ball whistled over him, and it was one of the other four who fell.\n"
            +"The cry he gave was echoed not only by his companions on board but by a great number of voices from the shore, and looking in that direction I saw the other pirates trooping out from among the trees and tumbling into their places in the boats.\n"
            +"\u00abHere come the gigs, sir,\u00bb said I.\n"
            +"\u00abGive way, then,\u00bb cried the captain. \u00abWe mustn't mind if we swamp her now. If we can't get ashore, all's up.\u00bb\n"
            +"\u00abOnly one of the gigs is being manned, sir,\u00bb I added; \u00abthe crew of the other most likely going round by shore to cut us off.\u00bb\n"
            +"\u00abThey'll have a hot run, sir,\u00bb returned the captain.\n"
            +"\u00abJack ashore, you know. It's not them I mind; it's the round-shot. Carpet bowls! My lady's maid couldn't miss. Tell us, squire, when you see the match, and we'll hold water.\u00bb\n"
            +"In the meanwhile we had been making headway at a good pace for a boat so overloaded, and we had shipped but little water in the process. We were now close in; thirty or forty strokes and we should beach her, for the ebb had already disclosed a narrow belt of sand below the clustering trees. The gig was no longer to be feared; the little point had already concealed it from our eyes. The ebb-tide, which had so cruelly delayed us, was now making reparation and delaying our assailants. The one source of danger was the gun.\n"
            +"\u00abIf I durst,\u00bb said the captain, \u00abI'd stop and pick off another man.\u00bb\n"
            +"But it was plain that they meant nothing should delay their shot. They had never so much as looked at their fallen comrade, though he was not dead, and I could see him trying to crawl away.\n"
            +"\u00abReady!\u00bb cried the squire.\n"
            +"\u00abHold!\u00bb cried the captain, quick as an echo.\n"
            +"And he and Redruth backed with a great heave that sent her stern bodily under water. The report fell in at the same instant of time. This was the first that Jim heard, the sound of the squire's shot not having reached him. Where the ball passed, not one of us precisely knew, but I fancy it must have been over our heads and that the wind of it may have contributed to our disaster.\n"
            +"At any rate, the boat sank by the stern, quite gently, in three feet of water, leaving the captain and myself, facing each other, on our feet. The other three took complete headers, and came up again drenched and bubbling. So far there was no great harm. No lives were lost, and we could wade ashore in safety. But there were all our stores at the bottom, and to make things worse, only two guns out of five remained in a state for service. Mine I had snatched from my knees and held over my head, by a sort of instinct. As for the captain, he had carried his over his shoulder by a bandoleer, and like a wise man, lock uppermost. The other three had gone down with the boat.\n"
            +"To add to our concern, we heard voices already drawing near us in the woods along shore, and we had not only the danger of being cut off from the stockade in our half-crippled state but the fear before us whether, if Hunter and Joyce were attacked by half a dozen, they would have the sense and conduct to stand firm. Hunter was steady, that we knew; Joyce was a doubtful case \u2014 a pleasant, polite man for a valet and to brush one's clothes, but not entirely fitted for a man of war.\n"
            +"With all this in our minds, we waded ashore as fast as we could, leaving behind us the poor jolly-boat and a good half of all our powder and provisions.\n";



    /**
     * Builds the fragment's view, wires every listener to this object and fills the text with the
     * English chapter. The Android view ids used here must exist in the book layout with the
     * widget types that the casts expect.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would try to give the view a second parent.
        View v = inflater.inflate(R.layout.book, container, false);
        // Without this call the host never asks the fragment for menu items, so
        // onCreateOptionsMenu and onOptionsItemSelected would never run and the language choice
        // would be unreachable.
        setHasOptionsMenu(true);
        // findViewById returns null for an id missing from the layout. In that case the listener
        // registration below fails at once, rather than failing later during a click.
        seekBar = (SeekBar) v.findViewById(R.id.seekBar1);
        playButton = (ImageButton) v.findViewById(R.id.button1);
        stopButton = (ImageButton) v.findViewById(R.id.button3);
        // Both buttons share one handler, onClick, which tells them apart by comparing the clicked
        // view with these stored fields.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        // Every change of progress reaches onProgressChanged, whether it comes from a drag or from
        // setProgress calls in the poll thread; the fromUser flag separates the two cases there.
        seekBar.setOnSeekBarChangeListener(this);
        // Enabled before any player exists, so a drag at this stage reaches onProgressChanged.
        // That method finds the player null, shows a short message and puts the bar back to zero.
        seekBar.setEnabled(true);
        TextView textView = (TextView) v.findViewById(R.id.text);
        // The English version is the default each time the view is created; a language chosen from
        // the menu does not persist across view recreation.
        textView.setText(chapterText);
        return v;     
      }    

    @Override 
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
           // Adds the items from menu_fragment to the host's menu. The three ids handled below,
           // eng, rus and bil, are expected to come from this menu resource.
           inflater.inflate(R.menu.menu_fragment, menu);
        }  

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The text view is looked up again from the fragment's root view instead of being kept in
        // a field. This works because menu callbacks only arrive while the view from onCreateView
        // exists.
        TextView textView=(TextView)getView().findViewById(R.id.text);
        // Each handled id replaces the whole text and returns true. Any other id falls through to
        // the default branch.
        switch (item.getItemId()){
            case R.id.eng:
                // Restores the same English string that onCreateView shows, so switching away and
                // back gives identical text.
                textView.setText(chapterText);
                return true;
            case R.id.rus:
                // Replaces the text with a Russian rendering of the chapter, held inline as a
                // string literal. Audio playback is unaffected by the language switch, because the
                // player never reads this text.
                textView.setText("Глава 17 \n" +
                        "ДОКТОР ПРОДОЛЖАЕТ СВОЙ РАСССКАЗ\n" +
                        "ПОСЛЕДНИЙ ПЕРЕЕЗД В ЧЕЛНОКЕ\n" +
                        "\n" +
                        "Этот последний — пятый — переезд окончился не так благополучно, как прежние. Во-первых, наша скорлупка была страшно перегружена. Пятеро взрослых мужчин, да притом трое из них — Трелони, Редруг и капитан — ростом выше шести футов — это уже не так мало. Прибавьте порох, свинину, мешки с сухарями. Неудивительно, что планшир  на корме лизала вода. Нас то и дело слегка заливало. Не успели мы отъехать на сотню ярдов, как мои штаны и фалды камзола промокли насквозь.\n" +
                        "Капитан заставил нас разместить груз по-другому, и ялик выпрямился.\n" +
                        "И все же мы боялись дышать, чтобы не перевернуть ее.\n" +
                        "Во-вторых, благодаря отливу создалось сильное течение, направлявшееся к западу, а потом заворачивавшее к югу, в открытое море, через тот проход, по которому утром вошла в пролив наша шхуна. Перегруженный наш ялик могла перевернуть даже легчайшая рябь отлива. Но хуже всего было то, что течение относило нас в сторону и не давало пристать к берегу за мысом, там, где я приставал раньше. Если бы мы не справились с течением, мы достигли бы берега как раз возле двух шлюпок, где каждую минуту могли появиться пираты.\n" +
                        "— Я не в силах править на частокол, сэр, — сказал я капитану. Я сидел за рулем, а капитан и Редрут, не успевшие еще устать, гребли.\n" +
                        "— Течение относит нас. Нельзя ли приналечь на весла?\n" +
                        "— Если мы приналяжем, нас зальет, — сказал капитан. — Постарайтесь, пожалуйста, и держите прямо против течения. Постарайтесь, сэр, прошу вас…\n" +
                        "Нас относило к западу до тех пор, пока я не направил нос прямо к востоку, под прямым углом к тому пути, по которому мы должны были двигаться.\n" +
                        "— Этак мы никогда не доберемся до берега, — сказал я.\n" +
                        "— Если при всяком другом курсе нас сносит, сэр, мы должны держаться этого курса, — ответил капитан. — Нам нужно идти вверх по течению. Если нас снесет, сэр, — продолжал он, — в подветренную сторону от частокола, неизвестно, где мы сможем высадиться, да и разбойничьи шлюпки могут напасть на нас. А если мы будем держаться этого курса, течение скоро ослабеет, и мы спокойно сможем маневрировать у берега.\n" +
                        "— Течение уже слабее, сэр, — сказал матрос Грей, сидевший на носу. — Можно чуть-чуть повернуть к берегу.\n" +
                        "— Спасибо, любезнейший, — поблагодарил я его, как будто между нами никогда не было никаких недоразумений.\n" +
                        "Мы все безмолвно условились обращаться с ним так, как будто он с самого начала был заодно с нами.\n" +
                        "И вдруг капитан произнес изменившимся голосом:\n" +
                        "— Пушка!\n" +
                        "— Я уже думал об этом, — сказал я, полагая, что он говорит о возможности бомбардировать наш форт из пушки. — Им никогда не удастся свезти пушку на берег. А если и свезут, она застрянет в лесу.\n" +
                        "— Нет, вы поглядите на корму, — сказал капитан.\n" +
                        "Второпях мы совсем забыли про девятифунтовую пушку. Пятеро негодяев возились возле пушки, стаскивая с нее «куртку», как называли они просмоленный парусиновый чехол, которым она была накрыта. Я вспомнил, что мы оставили на корабле пушечный порох и ядра и что разбойникам ничего не стоит достать их из склада — нужно только разок ударить топором.\n" +
                        "— Израэль был у Флинта канониром, — хрипло произнес Грей.\n" +
                        "Я направил ялик прямо к берегу. Мы теперь без труда справлялись с течением, хотя шли все еще медленно. Ялик отлично повиновался рулю. Но, как назло, теперь он был повернут к «Испаньоле» бортом и представлял превосходную мишень.\n" +
                        "Я мог не только видеть, но и слышать, как краснорожий негодяй Израэль Хендс с грохотом катил по палубе ядро.\n" +
                        "— Кто у нас лучший стрелок? — спросил капитан.\n" +
                        "— Мистер Трелони, без сомнения, — ответил я.\n" +
                        "— Мистер Трелони, застрелите одного из разбойников. Если можно, Хендса, — сказал капитан.\n" +
                        "Трелони был холоден, как сталь. Он осмотрел запал своего ружья.\n" +
                        "— Осторожней, сэр, — крикнул капитан, — не переверните ялик! А вы все будьте наготове и во время выстрела постарайтесь сохранить равновесие.\n" +
                        "Сквайр поднял ружье, гребцы перестали грести, мы передвинулись к борту, чтобы удерживать равновесие, и все обошлось благополучно: ялик не зачерпнул ни капли.\n" +
                        "Пираты тем временем повернули пушку на вертлюге, и Хендс, стоявший с прибойником  у жерла, был отличной целью. Однако нам не повезло. В то время как Трелони стрелял, Хендс нагнулся, и пуля, просвистев над ним, попала в одного из матросов.\n" +
                        "Раненый закричал, и крик его подхватили не только те, кто был вместе с ним на корабле: множество голосов ответило ему с берега. Взглянув туда, я увидел пиратов, бегущих из леса к шлюпкам.\n" +
                        "— Они сейчас отчалят, сэр, — сказал я.\n" +
                        "— Прибавьте ходу! — закричал капитан. — Теперь уж не важно, затопим мы ялик или нет. Если нам не удастся добраться до берега, все погибло.\n" +
                        "— Отчаливает только одна шлюпка, сэр, — заметил я. — Команда другой шлюпки, вероятно, побежала по берегу, чтобы перерезать нам дорогу.\n" +
                        "— Им придется здорово побегать, — возразил капитан. — А моряки не отличаются проворством на суше. Не их я боюсь, а пушки. Дьяволы! Моя пушка бьет без промаха. Предупредите нас, сквайр, когда увидите зажженный фитиль, и мы дадим лодке другое направление.\n" +
                        "Несмотря на тяжелый груз, ялик наш двигался теперь довольно быстро и почти не черпал воду. Нам оставалось каких-нибудь тридцать-сорок раз взмахнуть веслами, и мы добрались бы до песчаной отмели возле деревьев, которую обнажил отлив. Шлюпки пиратов уже не нужно было бояться: мысок скрыл ее из виду.\n" +
                        "Отлив, который недавно мешал нам плыть, теперь мешал нашим врагам догонять нас. Нам угрожала только пушка.\n" +
                        "— Хорошо бы остановиться и подстрелить еще одного из них, — сказал капитан.\n" +
                        "Но было ясно, что пушка выстрелит во что бы то ни стало. Разбойники даже не глядели на своего раненого товарища, хотя он был жив, и мы видели, как он пытался отползти в сторону.\n" +
                        "— Готово! — крикнул сквайр.\n" +
                        "— Стой! — как эхо отозвался капитан.\n" +
                        "Он и Редрут так сильно стали табанить  веслами, что корма погрузилась в воду. Грянул пушечный выстрел — тот самый, который услышал Джим: выстрел сквайра до него не донесся. Мы не заметили, куда ударило ядро. Я полагаю, что оно просвистело над нашими головами и что ветер, поднятый им, был причиной нашего несчастья.\n" +
                        "Как бы то ни было, но тотчас же после выстрела наш ялик зачерпнул кормой воду и начал медленно погружаться. Глубина была небольшая, всего фута три. Мы с капитаном благополучно встали на дно друг против друга. Остальные трое окунулись с головой и вынырнули, фыркая и отдуваясь.\n" +
                        "В сущности, мы отделались дешево — жизни никто не лишился и все благополучно добрались до берега. Но запасы наши остались на дне, и, что хуже всего, из пяти ружей не подмокли только два: мое ружье я, погружаясь в воду, инстинктивно поднял над головой, а ружье капитана, человека опытного, висело у него за спиной замком кверху; оно тоже осталось сухим. Три остальных ружья нырнули вместе с яликом.\n" +
                        "В лесу, уже совсем неподалеку, слышны были голоса. Нас могли отрезать от частокола. Кроме того, мы сомневались, удержатся ли Хантер и Джойс, если на них нападет полдюжины пиратов. Хантер — человек твердый, а за Джойса мы опасались; он услужливый и вежливый слуга, он отлично чистит щеткой платье, но для войны совершенно не пригоден.\n" +
                        "Встревоженные, мы добрались до берега вброд, бросив на произвол судьбы наш бедный ялик, в котором находилась почти половина всего нашего пороха и все нашей провизии.\n");
                // Returning true marks the menu event as consumed, so no other handler processes
                // it.
                return true;
            case R.id.bil:
                // The bilingual version works passage by passage. Each numbered block first gives
                // the English sentences with Russian glosses and word notes in parentheses, and
                // then repeats the same block as plain English with no notes.
                textView.setText("Chapter XVII (глава 17)\n" +
                        "\n" +
                        "Narrative Continued by the Doctor (рассказ продолжен доктором):  \n" +
                        "The Jolly-Boat's last Trip (последний рейс ялика) \n" +
                        "\n" +
                        "THIS fifth trip was quite different from any of the others (этот пятый рейс совсем отличался от любого из остальных). In the first place (на первом месте = во- первых), the little gallipot of a boat that we were in was gravely overloaded (маленькая посудина, в которой мы находились, была серьезно перегружена; gallipot — аптечная банка,использовавшаяся для хранения лекарств). Five grown men, and three of them (пятеро взрослых мужчин, и трое из них) — Trelawney, Redruth, and the captain (Трелони, Редрут и капитан) — over six feet high (/были/ выше шести футов ростом), was already more than she was meant to carry (/этого/ уже было больше, чем она могла выдержать; to bemeant — предназначаться, разуметься). Add to that the powder, pork, and bread-bags (прибавьте к этому порох, свинину и мешки с сухарями; bread — хлеб). The gunwale was lipping astern (планшир слегка касался воды на корме; to lip — слегка касаться /воды/, касаться губами; astern — на корме, позади; планшир — деревянный брус илистальная продольная полка по обводу корпуса судна для придания жесткости и прочности и для укрепления такелажа). Several times we shipped a little water (несколько раз мы черпали немного  /бортом/ воду; to ship — грузить  /на корабль/, перевозить /кораблем/, черпать бортом воду), and my breeches and the tails of my coat were all soaking wet (и мои штаны и фалды камзола промокли насквозь; to soak — впитывать, промачивать насквозь) before we had gone a hundred yards (прежде, чем мы прошли сотню ярдов).  The captain made us trim the boat (капитан заставил нас загрузить лодку по- другому; to trim — уравновешивать /судно/, балансировать), and we got her to lie a little more evenly (и мы смогли поставить ее немного ровнее). All the same, we were afraid to breathe (тем не менее, мы боялись дышать /чтобы не перевернуть ее).\n" +
                        "\n" +
                        "THIS fifth trip was quite different from any of the others. In the first place, the little gallipot of a boat that we were in was gravely overloaded. Five grown men, and three of them — Trelawney, Redruth, and the captain — over six feet high, was already more than she was meant to carry. Add to that the powder, pork, and bread-bags. The gunwale was lipping astern. Several times we shipped a little water, and my breeches and the tails of my coat were all soaking wet before we had gone a hundred yards.  The captain made us trim the boat, and we got her to lie a little more evenly. All the same, we were afraid to breathe.\n" +
                        "\n" +
                        "\n" +
                        "1. In the second place (во-вторых), the ebb was now making-a strong rippling current running westward through the basin (отлив теперь делал = из-за отлива создалось сильное течение против ветра, направленное на запад через бухту), and then south'ard and seaward down the straits by which we had entered in the morning (а затем  /поворачивавшее/ на юг и в сторону моря через пролив, через который мы вошли утром). Even the ripples were a danger to our overloaded craft (даже  /легчайшая/ рябь была опасностью для нашегоперегруженного судна); but the worst of it was that we were swept out of our true course (но самым плохим было то, что нас относило  /в сторону/ от нашего истинного курса; to sweep — мести; сметать), and away from our proper landing-place behind the point (и от нашего удобного места высадки за мысом; proper — присущий; подходящий). If we let the current have its way (если бы мы позволили течению добиться своего) we should come ashore beside the gigs (мы сошли бы на берег возле шлюпок), where the pirates might appear at any moment (где пираты могли появиться в любой момент).  \n" +
                        "2. 'I cannot keep her head for the stockade, sir (я не могу править ее /лодку/ на частокол, сэр),' said I to the captain (сказал я капитану). I was steering, while he and Redruth, two fresh men, were at the oars (я правил рулем, пока он и Редрут, два бодрых человека, были на веслах = гребли). 'The tide keeps washing her down (течение продолжает сносить лодку; tide — прилив, отлив, течение, поток). Could you pull a little stronger (вы можете грести немного сильнее)?' \n" +
                        "3. 'Not without swamping the boat (не без затопления лодки = если приналяжем, лодку зальет),' said he. 'you must bear up, sir, if you please (вы должны держаться прямо против течения, сэр, будьте добры = вы уж постарайтесь; to bear up — спускаться под ветер) — bear up until you see you're gaining (держите против ветра, пока не ляжем на нужный курс; to gain — добиться, достичь).'\n" +
                        "\n" +
                        "1. In the second place, the ebb was now making-a strong rippling current running westward through the basin, and then south'ard and seaward down the straits by which we had entered in the morning. Even the ripples were a danger to our overloaded craft; but the worst of it was that we were swept out of our true course, and away from our proper landing-place behind the point. If we let the current have its way we should come ashore beside the gigs, where the pirates might appear at any moment. \n" +
                        "\n" +
                        "\n" +
                        "2. 'I cannot keep her head for the stockade, sir,' said I to the captain. I was steering, while he and Redruth, two fresh men, were at the oars. 'The tide keeps washing her down. Could you pull a little stronger?' \n" +
                        "\n" +
                        "\n" +
                        "3. 'Not without swamping the boat,' said he. 'you must bear up, sir, if you please — bear up until you see you're gaining.' \n" +
                        "\n" +
                        "\n" +
                        "1. I tried, and found by experiment (я попробовал и обнаружил опытным путем) that the tide kept sweeping us westward (что течение продолжало сносить к западу) until I had laid her head due east (пока я не положил = направил ее нос прямо на восток), or just about right angles to the way we ought to go (почти под прямым углом к тому пути, по которому нам следовало двигаться).  \n" +
                        "2. 'We'll never get ashore at this rate (мы никогда не доберемся до берега таким темпом),' said I.  \n" +
                        "3. 'If it's the only course that we can lie, sir, we must even lie it (если это единственный курс, на который мы можем лечь, сэр, то мы должны придерживаться хотя бы его),' returned the captain (ответил капитан). 'We must keep up-stream (мы должны идти вверх по течению). You see, sir (видите ли, сэр),' he went on (продолжал он), 'if once we dropped to leeward of the landing- place (если нас только снесет в подветренную сторону от места высадки; to drop to — спадать, снижаться до), it's hard to say where we should get ashore besides the chance of being boarded by the gigs (трудно сказать = неизвестно, где мы высадимся, это помимо возможности быть взятыми на абордаж /пиратскими/ гичками); whereas, the way we go the current must slacken (а между тем, /на/ том пути, /которым/ мы идем, течение должно ослабнуть), and then we can dodge back along the shore (и затем мы сможем маневрировать у берега; to dodge — уклоняться, увиливать).'  \n" +
                        "4. 'The current's less a'ready, sir (течение уже слабее, сэр),' said the man Gray, who was sitting in the fore-sheets (сказал матрос Грей, который сидел на носовой опалубке); 'you can ease her off a bit (вы можете повернуть ее немного /к берегу/; to ease off — ослабить, сбавить ход).' \n" +
                        "\n" +
                        "1. I tried, and found by experiment that the tide kept sweeping us westward until I had laid her head due east, or just about right angles to the way we ought to go. \n" +
                        "\n" +
                        "\n" +
                        "2. 'We'll never get ashore at this rate,' said I. \n" +
                        "\n" +
                        "\n" +
                        "3. 'If it's the only course that we can lie, sir, we must even lie it,' returned the captain. 'We must keep up-stream. You see, sir,' he went on, 'if once we dropped to leeward of the landing-place, it's hard to say where we should get ashore besides the chance of being boarded by the gigs; whereas, the way we go the current must slacken, and then we can dodge back along the shore.' \n" +
                        "\n" +
                        "\n" +
                        "4. 'The current's less a'ready, sir,' said the man Gray, who was sitting in the fore-sheets; 'you can ease her off a bit.' \n" +
                        "\n" +
                        "\n" +
                        "1. 'Thank you, my man (спасибо, любезнейший: «мой человек»),' said I, quite as if nothing had happened (сказал я, совершенно как если бы ничего не произошло); for we had all quietly made up our minds to treat him like one of ourselves (так как мы все тихо = по молчаливому согласию решили обращаться с ним как с одним из нас).  \n" +
                        "2. Suddenly the captain spoke up again (вдруг капитан заговорил снова), and I thought his voice was a little changed (и я подумал, его голос немного изменился).  \n" +
                        "3. 'The gun (пушка)!' said he.  \n" +
                        "4. 'I have thought of that (я думал об этом),' said I, for I made sure he was thinking of a bombardment of the fort (сказал я, потому как убедился, что он думает о /возможном/ обстреле нашего форта). 'They could never get the gun ashore (они никогда не смогут доставить пушку на берег), and if they did, they could never haul it through the woods (а если сумеют, они никогда не смогут перевезти ее через лес; to haul — тянуть, буксировать, транспортировать).'  \n" +
                        "5. 'Look astern, doctor (поглядите назад, доктор),' replied the captain (ответил капитан). \n" +
                        "\n" +
                        "1. 'Thank you, my man,' said I, quite as if nothing had happened; for we had all quietly made up our minds to treat him like one of ourselves. \n" +
                        "\n" +
                        "\n" +
                        "2. Suddenly the captain spoke up again, and I thought his voice was a little changed. \n" +
                        "\n" +
                        "\n" +
                        "3. 'The gun!' said he. \n" +
                        "\n" +
                        "\n" +
                        "4. 'I have thought of that,' said I, for I made sure he was thinking of a bombardment of the fort. 'They could never get the gun ashore, and if they did, they could never haul it through the woods.' \n" +
                        "\n" +
                        "\n" +
                        "5. 'Look astern, doctor,' replied the captain. \n" +
                        "\n" +
                        "\n" +
                        "1. We had entirely forgotten the long nine (мы совсем забыли про девятифунтовую  /пушку/); and there, to our horror, were the five rogues busy about her (и там, к нашему ужасу, пятеро негодяев возились вокруг нее), getting off her jacket, as they called the stout tarpaulin cover under which she sailed (снимая с нее «куртку», как они называли прочный брезентовый чехол, под которым она плавала). Not only that, but it flashed into my mind at the same moment (не только это, но в моей памяти вспыхнуло = я вспомнил еще в тотже миг) that the round-shot and the powder for the gun had been left behind (что \n" +
                        "ядра и порох для пушки были забыты  /на корабле/; to leave behind — оставить, позабыть), and a stroke with an axe would put it all into the possession of the evil ones aboard (и удар топором предоставит все это во владение = одним ударом топора злодеи на корабле получат доступ ко всем припасам).  \n" +
                        "2. 'Israel was Flint's gunner (Израэль был канониром Флинта),' said Gray, hoarsely (сказал Грей хрипло).  \n" +
                        "3. At any risk, we put the boat's head direct for the landing-place (на свой риск, мы направили нос ялика прямо к месту высадки). By this time we had got so far out of the run of the current (к тому времени мы так далеко вышли из зоны течения) that we kept steerageway even at our necessarily gentle rate of rowing (что мы могли легко управлять яликом, хотя и при нашем неизбежно тихом темпе гребли; steerageway — наименьшая скорость хода, при которой судно начинает слушаться руля), and I could keep her steady for the goal(и я мог держать = вести его устойчиво к цели). But the worst of it was, that with the course I now held (но самым плохим было то, что из-за курса, который я теперь держал), we turned our broadside instead of our stern to the Hispaniola (мы повернули наш борт вместо кормы к Испаньоле), and offered a target like a barn door (и предложили = представляли превосходную мишень: «словно амбарные ворота»). \n" +
                        "\n" +
                        "1. We had entirely forgotten the long nine; and there, to our horror, were the five rogues busy about her, getting off her jacket, as they called the stout tarpaulin cover under which she sailed. Not only that, but it flashed into my mind at the same moment that the round-shot and the powder for the gun had been left behind, and a stroke with an axe would put it all into the possession of the evil ones aboard. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Israel was Flint's gunner,' said Gray, hoarsely. \n" +
                        "\n" +
                        "\n" +
                        "3. At any risk, we put the boat's head direct for the landing-place. By this time we had got so far out of the run of the current that we kept steerageway even at our necessarily gentle rate of rowing, and I could keep her steady for the goal. But the worst of it was, that with the course I now held, we turned our broadside instead of our stern to theHispaniola, and offered a target like a barn door. \n" +
                        "\n" +
                        "\n" +
                        "1. I could hear, as well as see, that brandy-faced rascal, Israel Hands (я мог слышать, так же как и видеть, как тот красно-рожий мерзавец, Израэль Хендс), plumping down a round-shot on the deck (катил ядро по палубе).  \n" +
                        "2. 'Who's the best shot (кто лучший стрелок)?' asked the captain.  \n" +
                        "3. 'Mr. Trelawney, out and away (мистер Трелони, без сомнения; out and away — несравненно, гораздо),' said I.  \n" +
                        "4. 'Mr. Trelawney, will you please pick me off one of these men, sir (мистер Трелони, будьте любезны, подстрелите одного из этих  /разбойников/, сэр)? Hands, if possible (Хендса, если можно),' said the captain.  \n" +
                        "5. Trelawney was as cool as steel (Трелони был холоден как сталь). He looked to the priming of his gun (он посмотрел на запал своего мушкета).  \n" +
                        "6. 'Now,' cried the captain, 'easy with that gun, sir, or you'll swamp the boat (осторожней с этим мушкетом, сэр, а не то потопите лодку). All hands stand by to trim her when he aims(все приготовьтесь уравновесить ее, когда он будет целиться).' \n" +
                        "\n" +
                        "1. I could hear, as well as see, that brandy-faced rascal, Israel Hands, plumping down a round-shot on the deck. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Who's the best shot?' asked the captain. \n" +
                        "\n" +
                        "\n" +
                        "3. 'Mr. Trelawney, out and away,' said I. \n" +
                        "\n" +
                        "\n" +
                        "4. 'Mr. Trelawney, will you please pick me off one of these men, sir? Hands, if possible,' said the captain. \n" +
                        "\n" +
                        "\n" +
                        "5. Trelawney was as cool as steel. He looked to the priming of his gun. \n" +
                        "\n" +
                        "\n" +
                        "6. 'Now,' cried the captain, 'easy with that gun, sir, or you'll swamp the boat. All hands stand by to trim her when he aims.' \n" +
                        "\n" +
                        "\n" +
                        "1. The squire raised his gun, the rowing ceased (сквайр поднял мушкет, гребля прекратилась), and we leaned over to the other side to keep the balance (и мы перегнулись через другую сторону = борт, чтобы сохранить равновесие), and all was so nicely contrived that we did not ship a drop (все /это/ было так хорошо проделано, что мы не зачерпнули ни капли; to contrive — придумать, затеять, изловчиться).  \n" +
                        "2. They had the gun, by this time, slewed round upon the swivel (они к тому времени повернули пушку на вертлюге), and Hands, who was at the muzzle with the rammer (и Хендс, который находился у дула с прибойником /прибойник — железный прут для забивания заряда в дуло орудия/; ram — баран; to ram — вбивать, вколачивать), was, in consequence, the most exposed (был, поэтому, наиболее открытым). However, we had no luck (однако нам не \n" +
                        "повезло); for just as Trelawney fired, down he stooped (потому что когда Трелони выстрелил, он нагнулся), the ball whistled over him, and it was one of the other four who fell (пуля просвистела над ним, и упал один из остальной четверки).  \n" +
                        "3. The cry he gave was echoed (крик, который он издал, был подхвачен), not only by his companions on board (не только его товарищами на борту), but by a great number of voices from the shore (но и множеством голосов с берега), and looking in that direction I saw the other pirates trooping out from among the trees (посмотрев в том направлении, я увидел, как остальные пираты выбегали из- за деревьев; to troop — строиться, двигаться толпой, направляться) and tumbling into their places in the boats (и прыгали на свои места в лодки; to tumble into — упасть, свалиться). \n" +
                        "\n" +
                        "1. The squire raised his gun, the rowing ceased, and we leaned over to the other side to keep the balance, and all was so nicely contrived that we did not ship a drop. \n" +
                        "\n" +
                        "\n" +
                        "2. They had the gun, by this time, slewed round upon the swivel, and Hands, who was at the muzzle with the rammer, was, in consequence, the most exposed. However, we had no luck; for just as Trelawney fired, down he stooped, the ball whistled over him, and it was one of the other four who fell. \n" +
                        "\n" +
                        "\n" +
                        "3. The cry he gave was echoed, not only by his companions on board, but by a great number of voices from the shore, and looking in that direction I saw the other pirates trooping out from among the trees and tumbling into their places in the boats. \n" +
                        "\n" +
                        "\n" +
                        "1. 'Here come the gigs, sir (/сейчас/ подойдут лодки),' said I.  \n" +
                        "2. 'Give way then (тогда весла на воду),' cried the captain. 'We mustn't mind if we swamp her now (мы не должны обращать внимание = не важно, затопим ли мы ее = нашу лодку теперь). If we can't get ashore, all's up (если не сумеем добраться до берега, все пропало).' \n" +
                        "3. 'Only one of the gigs is being manned, sir (садятся только в одну гичку, сэр),' I added (я добавил), 'the crew of the other most likely going round by shore to cut us off (команда другой, скорее всего, идет по берегу, чтобы перерезать нам /дорогу/; to go round — обходить).'  \n" +
                        "4. 'They'll have a hot run, sir (у них будет жаркий бег = им придется много побегать, сэр),' returned the captain. 'Jack ashore, you know (матрос на суше, сами знаете  /как бегает/). It's not them I mind; it's the round-shot (я не их остерегаюсь, а пушечного ядра). Carpet-bowls (снаряды; carpet — ковер, настил; bowl — шар; чаша)! My lady's maid couldn't miss(моей жены горничная, /и та/ не промахнулась бы  /с такого расстояния/). Tell us, squire, when you see the match, and we'll hold water (скажите нам, сквайр, когда увидите  /зажженный\\ фитиль, и мы наляжем на весла = попробуем увернуться; hold water! — весла на воду!).'\n" +
                        "\n" +
                        "1. 'Here come the gigs, sir,' said I. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Give way then,' cried the captain. 'We mustn't mind if we swamp her now. If we can't get ashore, all's up.' \n" +
                        "\n" +
                        "\n" +
                        "3. 'Only one of the gigs is being manned, sir,' I added, 'the crew of the other most likely going round by shore to cut us off.' \n" +
                        "\n" +
                        "\n" +
                        "4. 'They'll have a hot run, sir,' returned the captain. 'Jack ashore, you know. It's not them I mind; it's the round-shot. Carpet-bowls! My lady's maid couldn't miss. Tell us, squire, when you see the match, and we'll hold water.' \n" +
                        "\n" +
                        "\n" +
                        "1. In the meanwhile we had been making headway at a good pace for a boat so overloaded (между тем мы продвигались вперед с хорошей скоростью для столь /сильно/ перегруженной лодки), and we had shipped but little water in the process (и мы зачерпнули бортом лишь немного воды при этом: «в процессе»). We were now close in (мы были теперь близко); thirty or forty strokes and we should beach her (/еще/ тридцать-сорок гребков — и мы бы посадили ее на мель); for the ebb had already disclosed a narrow belt of sand below the clustering trees (так как отлив уже обнажил узкую полосу песка под группой  /прибрежных/ деревьев; to cluster — расти пучками, собираться группами). The gig was no longer to be feared (гички можно было больше не опасаться); the little point had already concealed it from our eyes (маленький мыс уже скрыл ее от наших глаз). The ebb-tide, which had so cruelly delayed us (отлив, который так безжалостном мешал нам; to delay — отложить, задержать, помешать), was now making reparation, and delaying our assailants (теперь платил компенсацию = помогал нам тем, /что/ мешал нашим противникам). The one source of danger was the gun (единственным источником опасности была пушка).  \n" +
                        "2. 'If I durst (если бы я рискнул),' said the captain, 'I'd stop and pick off another man (я остановился бы = хорошо бы остановиться и подстрелить еще одного).'  \n" +
                        "3. But it was plain that they meant nothing should delay their shot (но было ясно, что они выстрелят во что бы то ни стало: «думали, что ничто не задержит их выстрел»). They had never so much as looked at their fallen comrade (они даже не посмотрели на своего упавшего товарища), though he was not dead, and I could see him trying to crawl away (хотя он не был мертв, и я видел, как он пытался отползти /в сторону/). \n" +
                        "\n" +
                        "1. In the meanwhile we had been making headway at a good pace for a boat so overloaded, and we had shipped but little water in the process. We were now close in; thirty or forty strokes and we should beach her; for the ebb had already disclosed a narrow belt of sand below the clustering trees. The gig was no longer to be feared; the little point had already concealed it from our eyes. The ebb-tide, which had so cruelly delayed us, was now making reparation, and delaying our assailants. The one source of danger was the gun. \n" +
                        "\n" +
                        "\n" +
                        "2. 'If I durst,' said the captain, 'I'd stop and pick off another man.' \n" +
                        "\n" +
                        "\n" +
                        "3. But it was plain that they meant nothing should delay their shot. They had never so much as looked at their fallen comrade, though he was not dead, and I could see him trying to crawl away. \n" +
                        "\n" +
                        "\n" +
                        "1. 'Ready (готов)!' cried the squire (крикнул сквайр).  \n" +
                        "2. 'Hold (стоп)!' cried the captain, quick as an echo (крикнул капитан, быстрый, словно эхо = эхом отозвался капитан).  \n" +
                        "3. And he and Redruth backed with a great heave (и он и Редрут дали задний ход с большой качкой = так сильно заработали веслами) that sent her stern bodily under water (что опустили корму полностью под воду). The report fell in at the same instant of time (выстрел прогремел в то же мгновение; to fall in — обрушиться, появиться, влиться). This was the first that Jim heard (это был первый  /выстрел/, который услышал Джим), the sound of the squire's shot not having reached him (звук выстрела сквайра до него не долетел). Where the ball passed, not one of us precisely knew (куда ядро пролетело, ни один из нас точно не заметил); but I fancy it must have been over our heads (но, полагаю,оно, должно быть, /просвистело/ над нашими головами), and that the wind of it may have contributed to our disaster (и ветер, /поднятый/ им, мог способствовать = был причиной нашего несчастья).  \n" +
                        "4. At any rate, the boat sank by the stern (как бы то ни было, ялик погрузился кормой), quite gently (вполне медленно), in three feet of water (на глубину в три фута), leaving the captain and myself, facing each other, on our feet (оставляя капитана и меня, /стоявших/ лицом к лицу, на наших ногах = мы с капитаном встали на дно друг против друга). The other three took complete headers (остальные трое нырнули полностью с головой), and came up again, drenched and bubbling (и поднялись = вынырнули снова, промокшие насквозь и / фыркая; to bubble — булькать, кипеть). \n" +
                        "\n" +
                        "1. 'Ready!' cried the squire. \n" +
                        "\n" +
                        "\n" +
                        "2. 'Hold!' cried the captain, quick as an echo. \n" +
                        "\n" +
                        "\n" +
                        "3. And he and Redruth backed with a great heave that sent her stern bodily under water. The report fell in at the same instant of time. This was the first that Jim heard, the sound of the squire's shot not having reached him. Where the ball passed, not one of us precisely knew; but I fancy it must have been over our heads, and that the wind of it may have contributed to our disaster. \n" +
                        "\n" +
                        "\n" +
                        "4. At any rate, the boat sank by the stern, quite gently, in three feet of water, leaving the captain and myself, facing each other, on our feet. The other three took complete headers, and came up again, drenched and bubbling. \n" +
                        "\n" +
                        "\n" +
                        "1. So far there was no great harm (пока = в сущности, там не было большого вреда = мы легко отделались). No lives were lost, and we could wade ashore in safety (ни одной жизни не было потеряно, и мы добрались до берега вброд в безопасности). But there were all our stores at the bottom (но все наши запасы остались на дне), and, to make things worse, only two guns out of five remained in a state for service (и, что хуже всего: «чтобы сделать вещи», лишь два ружья из пяти остались в состоянии эксплуатации = могли стрелять). Mine I had snatched from my knees and held over my head, by a sort of instinct (свое я /погружаясь в воду/ схватил с колен и поднял над головой инстинктивно). As for the captain, he had carried his over his shoulder by a bandoleer, and, like a wise man, lock uppermost (что касается капитана, он нес свое /ружье/ за плечом на патронташе и, как мудрый = опытный человек, замком вверх). The other three had gone down with the boat (остальные три нырнули вместе с яликом; to go down — опуститься, затонуть).  \n" +
                        "2. To add to our concern (в довершение наших бед; to add — добавлять; concern — забота, беспокойство), we heard voices already drawing near us in the woods along shore (мы услышали голоса, уже приближавшиеся к нам по лесу вдоль берега); and we had not only the danger of being cut off from the stockade in our half-crippled state (и существовала опасность не только быть отрезанными от частокола в нашем почти безоружном состоянии: «полуискалеченном»; crippled — хромой, испорченный, негодный; cripple — \n" +
                        "ущербный; калека; инвалид), but the fear before us whether, if Hunter and Joyce were attacked by half a dozen (но также опасение, если Хантер и Джойс будут атакованы полудюжиной /пиратов/), they would have the sense and conduct to stand firm (смогут ли они набраться разума и мужества и стоять прочно = продержаться; sense — чувство,разум, настроение, дух; conduct — поведение /обыкн. связывается с моральными принципами/). Hunter was steady, that we knew (Хантер был твердым, мы знали); Joyce was a doubtful case (Джойс вызывал сомнения: «был сомнительным делом») — a pleasant, polite man for a valet, and to brush one's clothes (приятным, вежливым человеком для лакея, чтобы чистить щеткой одежду), but not entirely fitted for a man of war (но не совсем подходящий для войны).  \n" +
                        "3. With all this in our minds (со всем этим в наших умах = встревоженные этим), we waded ashore as fast as we could (мы добрались вброд до берега так быстро, как только могли), leaving behind us the poor jolly-boat, and a good half of all our powder and provisions (оставив позади себя бедный ялик и добрую половину всего нашего пороха и провизии).\n" +
                        "\n" +
                        "1. So far there was no great harm. No lives were lost, and we could wade ashore in safety. But there were all our stores at the bottom, and, to make things worse, only two guns out of five remained in a state for service. Mine I had snatched from my knees and held over my head, by a sort of instinct. As for the captain, he had carried his over his shoulder by a bandoleer, and, like a wise man, lock uppermost. The other three had gone down with the boat. \n" +
                        "\n" +
                        "\n" +
                        "2. To add to our concern, we heard voices already drawing near us in the woods along shore; and we had not only the danger of being cut off from the stockade in our half-crippled state, but the fear before us whether, if Hunter and Joyce were attacked by half a dozen, they would have the sense and conduct to stand firm. Hunter was steady, that we knew; Joyce was a doubtful case — a pleasant, polite man for a valet, and to brush one's clothes, but not entirely fitted for a man of war. \n" +
                        "\n" +
                        "3. With all this in our minds, we waded ashore as fast as we could, leaving behind us the poor jolly-boat, and a good half of all our powder and provisions. \n" +
                        "\n" +
                        "");
                // Consumes the event in the same way as the other two language branches.
                return true;
            default:
                // Items this fragment does not recognise go to the superclass, which leaves them
                // unconsumed. The host activity or other fragments can then handle them.
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Routes taps from both buttons. The play button is checked first and the stop button second.
     * A view that matches neither field does nothing.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(playButton)){
            // First tap, or first tap after a stop: no player exists yet, so one is built and
            // prepared. Playback does not start in this branch; it starts later in onPrepared.
            if (mediaPlayer == null) {
                try {
                    Log.d("myLogs", "start HTTP");
                    mediaPlayer = new MediaPlayer();
                    // setDataSource can throw IOException, which is why this block sits inside
                    // try. It only records the source; the audio is actually fetched during
                    // preparation.
                    mediaPlayer.setDataSource(audioUrl);
                    // The stream type has to be set before preparation for it to take effect; here
                    // the audio is routed as music.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.d("myLogs", "prepareAsync");
                    // The listener is registered before prepareAsync so the completion callback
                    // cannot arrive before anything is listening for it.
                    mediaPlayer.setOnPreparedListener(this);
                    // prepareAsync returns at once and buffers the network stream in the
                    // background, so the UI thread is not blocked. onPrepared is called when the
                    // player is ready.
                    mediaPlayer.prepareAsync();
                    seekBar.setEnabled(true); // включаем ползунок перемотки
                } catch (IOException e) {
                    e.printStackTrace();
                    // The half-built player is released and the field cleared, so the next tap on
                    // play enters the creation branch again instead of using a player with no data
                    // source.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Switches the icon back to play so that it shows what the next tap will do.
                playButton.setBackgroundResource(R.drawable.play);
            } else {
                // Reached when a player exists but is not playing, as after a pause. start()
                // resumes from the paused position.
                mediaPlayer.start();
                playButton.setBackgroundResource(R.drawable.pause);
                // Sets the maximum to the duration again; for the same track this value is
                // unchanged. For example, it stays 240000 for a four-minute track.
                seekBar.setMax(mediaPlayer.getDuration());
                // Each resume starts a new polling thread, because the seek bar is only updated by
                // these threads.
                new Thread(this).start(); // создание нового потока и запуск
            }
        }//if view

        // This button fully stops playback and discards the player, and the bar goes back to the
        // start.
        if(view.equals(stopButton)) {
            //останавливаем воспроизведение
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.getDuration() > 0)) {
                mediaPlayer.stop();
                // After release the object cannot be used again. Clearing the field makes the next
                // tap on play build a new player, and makes the poll loop end when it next checks
                // the field.
                mediaPlayer.release();
                mediaPlayer = null;
                // Returns the bar to the start so it matches the discarded player. The parameter
                // named mediaPlayer shadows the field, though both refer to the player created in
                // onClick.
                seekBar.setProgress(0);// в начало ползунок
            }
        }
    }


    /**
     * Called once preparation finishes, on the thread whose Looper created the player. That is the
     * UI thread here, since onClick runs there, so the button and seek bar can be touched
     * directly.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The parameter named mediaPlayer shadows the field, but both refer to the player created
        // in onClick, so this starts that player.
        mediaPlayer.start();
        playButton.setBackgroundResource(R.drawable.pause);
        // Playback has started only now, so this is the first point where the duration is read and
        // used as the bar's maximum. A 240000 ms track gives a maximum of 240000, which lets
        // progress values map straight to seekTo positions.
        seekBar.setMax(mediaPlayer.getDuration());
        // Starts the first polling thread for this player; resumes in onClick start additional
        // ones.
        new Thread(this).start();
    }

    /**
     * Runs for every progress change, both drags and the poll thread's setProgress calls. It seeks
     * only when a player is playing and the change came from the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // With no player, or a paused player, nothing is sought. While paused, a drag only
            // moves the thumb, and playback resumes from the old position.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    // Only the null-player case shows this message and resets the bar; a paused
                    // player produces no message. The toast needs the fragment to be attached,
                    // because getActivity supplies the context.
                    Toast.makeText(getActivity().getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
                    seekBar.setProgress(0);
                }
            } else if (fromUser) {
                // Progress is already in milliseconds because the maximum equals the duration.
                // Dragging to 60000 on a 240000 ms track therefore jumps to one minute in.
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            // Any failure while seeking or checking state is logged and the bar is disabled. The
            // bar is enabled again only when a tap on play builds a new player.
            Log.e("seek bar", "" + e);
            seekBar.setEnabled(false);
        }
    }

    /**
     * Required by the listener interface. Seeking happens in onProgressChanged for each step of a
     * drag, so nothing needs to happen when the touch starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Also required by the interface. Because seeking already happened during the drag, the
     * release of the touch needs no extra seek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }



    //разрушаем плеер
    @Override
    public void onDestroy() {
        // Releases the player when the fragment is destroyed, so audio does not keep streaming
        // from a fragment that is gone. Clearing the field also makes any poll thread leave its
        // loop at the next check.
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop before release ends playback first; both steps happen only when a player
            // exists.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // запускаем секунд-у (поток)
    // для определения позиции в течении воспроизведения
    @Override
    public void run() {
        // Starting at zero means the loop runs at least once when the duration is positive. A
        // 240000 ms track gives about 240 passes at one per second.
        int currentPosition = 0;
        int total;
        try {
            // The duration is read once as the loop bound. If the player has been cleared or
            // released in the meantime, the exception ends the thread before it polls at all.
            total = mediaPlayer.getDuration();// продолжительность записи
        } catch (Exception e) {
            return;
        }
        // The loop ends when the field becomes null, as after stop or onDestroy, or once the
        // reported position reaches the duration. If the duration is unknown, which MediaPlayer
        // reports as -1, the check 0 < -1 fails and the loop never runs.
        while (mediaPlayer != null && currentPosition < total) {
            try {
                Thread.sleep(1000); // спим 1 секунд-у
                // The field is read again after the sleep, so a player cleared during that second
                // causes a NullPointerException. The catch below handles it by ending the thread.
                currentPosition = mediaPlayer.getCurrentPosition(); // определяем текущую позицию
            } catch (InterruptedException e) {
                // Interruption, or any failure reading the position, ends the thread quietly
                // without changing the bar.
                return;
            } catch (Exception e) {
                return;
            }
            // This call reaches onProgressChanged with fromUser false, so it moves the thumb
            // without seeking. While paused, the same position is written again each second.
            seekBar.setProgress(currentPosition); // обновляем ползунок
        }
    }
}
