package pelvano.ucoz.net.sewabtreasureisland;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Screen for one chapter: it shows the chapter text and holds the audio controls. The fragment is
 * itself the listener for player preparation, button clicks and seek bar changes, and it can also
 * be posted as a Runnable.
 */
public class ChapterAudioFragment2 extends Fragment implements MediaPlayer.OnPreparedListener,
                      View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
    private SeekBar seekBar;
    private ImageButton playButton;
    private MediaPlayer mediaPlayer;
    private ImageButton pauseButton;
    /**
     * Each call returns a fresh instance with no arguments, which matches the empty constructor.
     */
    public static ChapterAudioFragment2 newInstance() {
        return new ChapterAudioFragment2();
    }
    /**
     * Android recreates fragments through this public no-argument constructor, so it must stay and
     * must stay empty of required parameters; any per-instance data would have to travel in an
     * arguments Bundle instead.
     */
    public ChapterAudioFragment2() {}

    // log tag
    final String chapterTitle = "myLogs";
    /**
     * The audio is a remote Ogg file fetched over HTTPS, so playback depends on network access.
     */
    final String audioUrl = "https://dl.dropboxusercontent.com/s/cg2sx0qkreyukwj/chapter17.ogg";
    /**
     * The heading is followed by a blank line, and every paragraph ends with a newline. Dashes and
     * the guillemets around dialogue are written as Unicode escapes, so they display correctly
     * whatever encoding the source file is read with.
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



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would fail with a child-already-has-a-parent
        // error.
        View v = inflater.inflate(R.layout.book, container, false);
        d(true);
        // The book layout must contain seekBar1, button1, button3 and text. A missing id makes
        // findViewById return null, and the listener calls below would then throw
        // NullPointerException.
        seekBar = (SeekBar) v.findViewById(R.id.seekBar1);
        playButton = (ImageButton) v.findViewById(R.id.button1);
        pauseButton = (ImageButton) v.findViewById(R.id.button3);
        // Both buttons share this fragment as their listener, so a single onClick receives clicks
        // from either one and has to tell them apart by the view passed in.
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // This overrides any disabled state declared in the layout, so the bar accepts drags as
        // soon as the view exists.
        seekBar.setEnabled(true);
        TextView textView = (TextView) v.findViewById(R.id.text);
        // The text is set again from the field on every view creation, so after a configuration
        // change it comes back whole without relying on saved state.
        textView.setText(chapterText);
        return v;     
      }    

    @Override 
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
           // The framework calls this only for a fragment that has declared an options menu with
           // setHasOptionsMenu(true); without that call the menu items never appear.
           inflater.inflate(R.menu.menu_fragment, menu);
        }  


}
