package com.lanlaro.app.ui.theme;

import androidx.compose.ui.graphics.BrushKt;
import androidx.compose.ui.graphics.Color;

import coil.util._Lifecycles;

import java.util.List;

import kotlin.Pair;

/**
 * Colour constants and preset lists for the theme. The class is abstract and has only static
 * members, so it is never instantiated. Each constant is its own literal: an unsuffixed constant
 * and its Light counterpart never read each other, and neither do two constants that share a
 * value.
 */
public abstract class ColorKt {
    /**
     * Every literal in this file is larger than Integer.MAX_VALUE (2147483647); 4278849050 is one
     * example. The L suffix is therefore required, and without it the literal does not compile as
     * an int.
     */
    public static final long Background = BrushKt.Color(4278849050L);
    public static final long Surface = BrushKt.Color(4279179050L);
    public static final long SurfaceVariant = BrushKt.Color(4279310375L);
    public static final long CardBackground = BrushKt.Color(4280166715L);
    public static final long Accent = BrushKt.Color(4294538006L);
    public static final long Purple = BrushKt.Color(4289222135L);
    public static final long TextPrimary = BrushKt.Color(4293060848L);
    public static final long TextSecondary = BrushKt.Color(4287931320L);
    public static final long TextMuted = BrushKt.Color(4284773515L);
    public static final long TextInverse = BrushKt.Color(4278190080L);
    public static final long SuccessGreen = BrushKt.Color(4280468830L);
    public static final long ErrorRed = BrushKt.Color(4293870660L);
    public static final long WarningYellow = BrushKt.Color(4293571336L);
    public static final long InfoBlue = BrushKt.Color(4282090230L);
    public static final long Pink = BrushKt.Color(4293675161L);
    public static final long Indigo = BrushKt.Color(4284704497L);
    /**
     * Slate repeats the literal of TextSecondary and TextMutedLight but is a separate constant.
     * Editing one of them leaves the others unchanged.
     */
    public static final long Slate = BrushKt.Color(4287931320L);
    public static final long ReceivedBubble = BrushKt.Color(4280232506L);
    public static final long ChatBgBaseDark = BrushKt.Color(4279112737L);
    public static final long ChatBgBaseLight = BrushKt.Color(4294439916L);
    /**
     * Same literal as Accent, written out again rather than read from Accent. Changing Accent does
     * not move this colour.
     */
    public static final long ChatBgPatternDark = BrushKt.Color(4294538006L);
    public static final long ChatBgPatternLight = BrushKt.Color(4279900698L);
    /**
     * DividerColor repeats CardBackground's literal. If the two must match, keep them in step by
     * hand.
     */
    public static final long DividerColor = BrushKt.Color(4280166715L);
    public static final long BackgroundLight = BrushKt.Color(4293982719L);
    /**
     * SurfaceLight repeats BackgroundLight's literal, and CardBackgroundLight below repeats
     * SurfaceVariantLight's. These are independent copies, not aliases.
     */
    public static final long SurfaceLight = BrushKt.Color(4293982719L);
    public static final long SurfaceVariantLight = BrushKt.Color(4292932350L);
    public static final long CardBackgroundLight = BrushKt.Color(4292932350L);
    public static final long TextPrimaryLight = BrushKt.Color(4278995566L);
    /**
     * TextSecondaryLight repeats TextMuted's literal, and TextMutedLight repeats TextSecondary's.
     * The light and dark roles are crossed over here.
     */
    public static final long TextSecondaryLight = BrushKt.Color(4284773515L);
    public static final long TextMutedLight = BrushKt.Color(4287931320L);
    /**
     * TextInverseLight and ReceivedBubbleLight share one literal as two independent constants.
     */
    public static final long TextInverseLight = BrushKt.Color(4294967295L);
    public static final long ReceivedBubbleLight = BrushKt.Color(4294967295L);
    public static final long DividerColorLight = BrushKt.Color(4290438909L);
    public static final long ChatMessagesBackgroundLight = BrushKt.Color(4293720319L);
    /**
     * These three lists are final and are assigned exactly once, in the static block below. No
     * other code can replace them after class initialisation.
     */
    public static final List AvatarGradients;
    public static final List AccentColorOptions;
    public static final List ChatBackgroundOptions;


    static {
        // Runs once, when the class is initialised. Java runs static initialisers in textual
        // order, so the field initialisers above have already set Accent, InfoBlue, Background and
        // the rest before this block reads them. A block placed above those declarations could not
        // read them by simple name, because that would be an illegal forward reference.
        Pair pair2;
        Pair pair3;
        Pair pair4;
        // Eight avatar gradients, each a Pair of a start and an end Color. Pair and List hold
        // objects, so each raw long is wrapped in a Color. The variable names do not track the
        // indices: pair1 lands at index 0 and gradient4 at index 4.
        Pair[] pairArr = new Pair[8];
        // The start colours repeat the literals of InfoBlue, Purple, SuccessGreen, Accent,
        // WarningYellow, Indigo, TextMuted and Pink instead of reading those fields. Retuning one
        // of those named colours does not change the avatars.
        long blueStart = BrushKt.Color(4282090230L);
        // pair1 and pair3 end on the same literal, and accent option index 6 uses it as well.
        Pair pair1 = new Pair(new Color(blueStart), new Color(BrushKt.Color(4278630100L)));
        long purpleStart = BrushKt.Color(4289222135L);
        pair2 = new Pair(new Color(purpleStart), new Color(BrushKt.Color(4293675161L) ));
        long greenStart = BrushKt.Color(4280468830L);
        pair3 = new Pair(new Color(greenStart), new Color(BrushKt.Color(4278630100L)));
        long amberStart = BrushKt.Color(4294538006L);
        pair4 = new Pair(new Color(amberStart),new Color(BrushKt.Color(4293870660L) ));
        long yellowStart = BrushKt.Color(4293571336L);
        Pair gradient4 = new Pair(new Color(yellowStart), new Color(BrushKt.Color(4294538006L)));
        long indigoStart = BrushKt.Color(4284704497L);
        Pair gradient5 = new Pair(new Color(indigoStart), new Color(BrushKt.Color(4287323382L)));
        long slateStart = BrushKt.Color(4284773515L);
        Pair gradient6 = new Pair(new Color(slateStart), new Color(BrushKt.Color(4287931320L)));
        long pinkStart = BrushKt.Color(4293675161L);
        Pair gradient7 = new Pair(new Color(pinkStart),new Color(BrushKt.Color(4294197086L) ));
        pairArr[0] = pair1;
        pairArr[1] = pair2;
        pairArr[2] = pair3;
        pairArr[3] = pair4;
        pairArr[4] = gradient4;
        pairArr[5] = gradient5;
        pairArr[6] = gradient6;
        pairArr[7] = gradient7;
        AvatarGradients = _Lifecycles.listOf(pairArr);
        // Eight accent choices. Every index except 6 reads a named field, so changing Accent,
        // InfoBlue, SuccessGreen, Purple, Pink, ErrorRed or WarningYellow changes this list as
        // well. Index 6 is a bare literal.
        Color[] colorArray = new Color[8];
        long accent = Accent;
        colorArray[0] = new Color(accent);
        long infoBlue = InfoBlue;
        colorArray[1] = new Color(infoBlue);
        long successGreen = SuccessGreen;
        colorArray[2] = new Color(successGreen);
        long purple = Purple;
        colorArray[3] = new Color(purple);
        long pink = Pink;
        colorArray[4] = new Color(pink);
        long errorRed = ErrorRed;
        colorArray[5] =new Color(errorRed);
        long tgBlue = BrushKt.Color(4278630100L);
        colorArray[6] = new Color(tgBlue);
        long warningYellow = WarningYellow;
        colorArray[7] = new Color(warningYellow);
        AccentColorOptions= _Lifecycles.listOf(colorArray);
        // Both gradient endpoints read Background, so the default option follows any change to
        // Background. It passes null for the colour list and for all five colour overrides. Its
        // float is 0.0f, while every other option passes a value between 0.5f and 0.88f.
        long bgDefaultPrimary = Background;
        long bgDefaultSecondary = Background;

        ChatBackgroundOption defaultOption = new ChatBackgroundOption("bg_default", bgDefaultPrimary, bgDefaultSecondary, null, null, null, null, null, null, 0.0f, 2040);
        // This option and the four after it pass a null colour list and end with 0.85f and 520.
        // Moss lake and deep ocean pass a list and end with 0.85f and 512. From cosmos on, options
        // use the other constructor: a list, then a pattern key string, then a float.
        long indigoFrom1 = BrushKt.Color(4279177006L);
        long indigoTo2 = BrushKt.Color(4279900750L);
        // The fifth argument repeats Indigo's literal instead of reading Indigo. The same pattern
        // recurs below: forest's seaGreen repeats SuccessGreen, berry repeats Pink, and
        // purpleAccent repeats Purple. None of these options follow edits to the named constants.
        ChatBackgroundOption indigoOption = new ChatBackgroundOption("bg_indigo", indigoFrom1, indigoTo2, null, new Color(BrushKt.Color(4284704497L)), new Color(BrushKt.Color(4294967295L)), new Color(BrushKt.Color(4280032324L)), new Color(BrushKt.Color(4293322495L)), new Color(BrushKt.Color(4286680312L)), 0.85f, 520);
        long forestFrom = BrushKt.Color(4278852111L);
        long forestTo = BrushKt.Color(4279184922L);
        long seaGreen = BrushKt.Color(4280468830L);
        // The second colour override repeats forestFrom's literal, so a change to the gradient
        // start will not carry over to it.
        ChatBackgroundOption forestOption = new ChatBackgroundOption( "bg_forest", forestFrom, forestTo, null, new Color(seaGreen), new Color(BrushKt.Color(4278852111L)), new Color(BrushKt.Color(4279513631L)), new Color(BrushKt.Color(4292145372L) ), new Color(BrushKt.Color(4281652121L)), 0.85f, 520);
        long oceanFrom = BrushKt.Color(4278850848L);
        long oceanTo = BrushKt.Color(4279182645L);
        ChatBackgroundOption oceanOption = new ChatBackgroundOption("bg_ocean", oceanFrom, oceanTo, null, new Color(BrushKt.Color(4279150057L)), new Color(BrushKt.Color(4294967295L)), new Color(BrushKt.Color(4279315005L)), new Color(BrushKt.Color(4292275964L)), new Color(BrushKt.Color(4281908728L)), 0.85f, 520);
        long berryFrom = BrushKt.Color(4279896597L);
        long berryTo = BrushKt.Color(4281208608L);
        ChatBackgroundOption berryOption = new ChatBackgroundOption("bg_berry", berryFrom, berryTo, null, new Color(BrushKt.Color(4293675161L)), new Color(BrushKt.Color(4294967295L)), new Color(BrushKt.Color(4281602343L)), new Color(BrushKt.Color(4294630638L)), new Color(BrushKt.Color(4294210230L)), 0.85f, 520);
        long purpleDarkFrom = BrushKt.Color(4279568922L);
        long purpleDarkTo = BrushKt.Color(4280291118L);
        long purpleAccent = BrushKt.Color(4289222135L);
        ChatBackgroundOption purpleDarkOption = new ChatBackgroundOption("bg_purple", purpleDarkFrom, purpleDarkTo, null, new Color(purpleAccent), new Color(BrushKt.Color(4294967295L)), new Color(BrushKt.Color(4280685619L)), new Color(BrushKt.Color(4293516026L) ), new Color(BrushKt.Color(4290807036L)),
                0.85f, 520);
        // The gradient start and end are passed separately and are not derived from the colour
        // list. Here they match the list's first and last entries, but elsewhere they do not.
        // Cosmos ends on its third entry, palm on its second and bali drone on its third. Pine
        // forest starts on its second entry. From desert dunes to sakura, most endpoints appear
        // nowhere in the list. Editing the list alone leaves the endpoints as they were.
        long mossLakeGradientStart = BrushKt.Color(4291160288L);
        long mossLakeGradientEnd = BrushKt.Color(4280311662L);
        Color[] mossLakeColors = new Color[4];
        long mossColor1 = BrushKt.Color(4291160288L);
        mossLakeColors[0] = new Color(mossColor1);
        long mossColor2 = BrushKt.Color(4287550402L);
        mossLakeColors[1] = new Color(mossColor2);
        long mossColor3 = BrushKt.Color(4283411107L);
        mossLakeColors[2] = new Color(mossColor3);
        long mossColor4 = BrushKt.Color(4280311662L);
        mossLakeColors[3] = new Color(mossColor4);
        List mossLakeGradientColors = _Lifecycles.listOf(mossLakeColors);
        long mossTextPrimary = BrushKt.Color(4279203438L);
        long mossTextSecondary = BrushKt.Color(4294967295L);
        long mossSentBubble = BrushKt.Color(4294639355L);
        long mossSentText = BrushKt.Color(4279183918L);
        // This received-bubble literal is also used by palm sunset. The two stay independent
        // copies.
        long mossReceivedBubble = BrushKt.Color(4279548070L);
        ChatBackgroundOption mossLakeOption = new ChatBackgroundOption("bg_moss_lake", mossLakeGradientStart, mossLakeGradientEnd, mossLakeGradientColors, new Color(mossTextPrimary), new Color(mossTextSecondary), new Color(mossSentBubble), new Color(mossSentText), new Color(mossReceivedBubble), 0.85f, 512);
        long deepOceanGradientStart = BrushKt.Color(4292275447L);
        long deepOceanGradientEnd = BrushKt.Color(4280171146L);
        Color[] deepOceanColors = new Color[4];
        long deepOceanColor1 = BrushKt.Color(4292275447L);
        deepOceanColors[0] = new Color(deepOceanColor1);
        long deepOceanColor2 = BrushKt.Color(4288465128L);
        deepOceanColors[1] = new Color(deepOceanColor2);
        long deepOceanColor3 = BrushKt.Color(4283076825L);
        deepOceanColors[2] = new Color(deepOceanColor3);
        long deepOceanColor4 = BrushKt.Color(4280171146L);
        deepOceanColors[3] = new Color(deepOceanColor4);
        List deepOceanGradientColors = _Lifecycles.listOf(deepOceanColors);
        long deepOceanTextPrimary = BrushKt.Color(4280172719L);
        long deepOceanTextSecondary = BrushKt.Color(4294967295L);
        long deepOceanSentBubble = BrushKt.Color(4294638591L);
        long deepOceanSentText = BrushKt.Color(4279183951L);
        // The received bubble repeats InfoBlue's literal rather than reading InfoBlue.
        long deepOceanReceivedBubble = BrushKt.Color(4282090230L);
        ChatBackgroundOption deepOceanOption = new ChatBackgroundOption("bg_deep_ocean", deepOceanGradientStart, deepOceanGradientEnd, deepOceanGradientColors, new Color(deepOceanTextPrimary), new Color(deepOceanTextSecondary), new Color(deepOceanSentBubble), new Color(deepOceanSentText), new Color(deepOceanReceivedBubble), 0.85f, 512);
        long cosmosGradientStart = BrushKt.Color(4278520096L);
        long cosmosGradientEnd = BrushKt.Color(4279896893L);
        Color[] cosmosColors = new Color[4];
        long cosmosColor1 = BrushKt.Color(4278520096L);
        cosmosColors[0] = new Color(cosmosColor1);
        long cosmosColor2 = BrushKt.Color(4279047224L);
        cosmosColors[1] = new Color(cosmosColor2);
        long cosmosColor3 = BrushKt.Color(4279896893L);
        cosmosColors[2] = new Color(cosmosColor3);
        long cosmosColor4 = BrushKt.Color(4280945229L);
        cosmosColors[3] = new Color(cosmosColor4);
        List cosmosGradientColors = _Lifecycles.listOf(cosmosColors);
        long cosmosTextPrimary = BrushKt.Color(4280556093L);
        long cosmosTextSecondary = BrushKt.Color(4294967295L);
        long cosmosSentBubble = BrushKt.Color(4279572794L);
        long cosmosSentText = BrushKt.Color(4292929791L);
        long cosmosReceivedBubble = BrushKt.Color(4286463986L);
        // First option with a pattern key. The key "cosmos" differs from the id "bg_cosmos_deep",
        // so keys and ids are separate strings. All 26 ids in this file are distinct, and so are
        // the 18 pattern keys.
        ChatBackgroundOption cosmosDeepOption = new ChatBackgroundOption("bg_cosmos_deep", cosmosGradientStart, cosmosGradientEnd, cosmosGradientColors, new Color(cosmosTextPrimary), new Color(cosmosTextSecondary), new Color(cosmosSentBubble), new Color(cosmosSentText), new Color(cosmosReceivedBubble), "cosmos", 0.5f);
        long tropicalBeachGradientStart = BrushKt.Color(4289979896L);
        long tropicalBeachGradientEnd = BrushKt.Color(4294896048L);
        Color[] tropicalBeachColors = new Color[4];
        long tropicalBeachColor1 = BrushKt.Color(4289979896L);
        tropicalBeachColors[0] = new Color(tropicalBeachColor1);
        long tropicalBeachColor2 = BrushKt.Color(4286436336L);
        tropicalBeachColors[1] = new Color(tropicalBeachColor2);
        long tropicalBeachColor3 = BrushKt.Color(4288732880L);
        tropicalBeachColors[2] = new Color(tropicalBeachColor3);
        long tropicalBeachColor4 = BrushKt.Color(4294896048L);
        tropicalBeachColors[3] = new Color(tropicalBeachColor4);
        List tropicalBeachGradientColors = _Lifecycles.listOf(tropicalBeachColors);
        long tropicalTextPrimary = BrushKt.Color(4279203438L);
        long tropicalTextSecondary = BrushKt.Color(4294967295L);
        long tropicalSentBubble = BrushKt.Color(4278595126L);
        long tropicalSentText = BrushKt.Color(4293327099L);
        // The received bubble repeats WarningYellow's literal rather than reading the field.
        long tropicalReceivedBubble = BrushKt.Color(4293571336L);
        ChatBackgroundOption tropicalBeachOption = new ChatBackgroundOption("bg_tropical_beach", tropicalBeachGradientStart, tropicalBeachGradientEnd, tropicalBeachGradientColors, new Color(tropicalTextPrimary), new Color(tropicalTextSecondary), new Color(tropicalSentBubble), new Color(tropicalSentText), new Color(tropicalReceivedBubble), "tropical", 0.66f);
        long palmGradientStart = BrushKt.Color(4280039990L);
        long palmGradientEnd = BrushKt.Color(4279060552L);
        Color[] palmColors = new Color[4];
        long palmColor1 = BrushKt.Color(4280039990L);
        palmColors[0] = new Color(palmColor1);
        long palmColor2 = BrushKt.Color(4279060552L);
        palmColors[1] = new Color(palmColor2);
        long palmColor3 = BrushKt.Color(4279913805L);
        palmColors[2] = new Color(palmColor3);
        long palmColor4 = BrushKt.Color(4278594090L);
        palmColors[3] = new Color(palmColor4);
        List palmGradientColors = _Lifecycles.listOf(palmColors);
        long palmTextPrimary = BrushKt.Color(4279139452L);
        long palmTextSecondary = BrushKt.Color(4294967295L);
        long palmSentBubble = BrushKt.Color(4278592548L);
        long palmSentText = BrushKt.Color(4292408564L);
        long palmReceivedBubble = BrushKt.Color(4279548070L);
        ChatBackgroundOption palmSunsetOption = new ChatBackgroundOption("bg_palm_sunset", palmGradientStart, palmGradientEnd, palmGradientColors, new Color(palmTextPrimary), new Color(palmTextSecondary), new Color(palmSentBubble), new Color(palmSentText), new Color(palmReceivedBubble), "palm_sunset", 0.7f);
        long neonCityGradientStart = BrushKt.Color(4278845476L);
        long neonCityGradientEnd = BrushKt.Color(4280221744L);
        Color[] neonCityColors = new Color[4];
        long neonCityColor1 = BrushKt.Color(4278845476L);
        neonCityColors[0] = new Color(neonCityColor1);
        long neonCityColor2 = BrushKt.Color(4279894082L);
        neonCityColors[1] = new Color(neonCityColor2);
        long neonCityColor3 = BrushKt.Color(4281206356L);
        neonCityColors[2] = new Color(neonCityColor3);
        long neonCityColor4 = BrushKt.Color(4280221744L);
        neonCityColors[3] = new Color(neonCityColor4);
        List neonCityGradientColors = _Lifecycles.listOf(neonCityColors);
        long neonTextPrimary = BrushKt.Color(4293467747L);
        long neonTextSecondary = BrushKt.Color(4294967295L);
        long neonSentBubble = BrushKt.Color(4278981668L);
        long neonSentText = BrushKt.Color(4292933631L);
        long neonReceivedBubble = BrushKt.Color(4278248959L);
        ChatBackgroundOption neonCityOption = new ChatBackgroundOption("bg_neon_city", neonCityGradientStart, neonCityGradientEnd, neonCityGradientColors, new Color(neonTextPrimary), new Color(neonTextSecondary), new Color(neonSentBubble), new Color(neonSentText), new Color(neonReceivedBubble), "neon_city", 0.72f);
        long auroraGradientStart = BrushKt.Color(4278322714L);
        long auroraGradientEnd = BrushKt.Color(4278521116L);
        Color[] auroraColors = new Color[4];
        long auroraColor1 = BrushKt.Color(4278322714L);
        auroraColors[0] = new Color(auroraColor1);
        long auroraColor2 = BrushKt.Color(4278654261L);
        auroraColors[1] = new Color(auroraColor2);
        long auroraColor3 = BrushKt.Color(4279052858L);
        auroraColors[2] = new Color(auroraColor3);
        long auroraColor4 = BrushKt.Color(4278521116L);
        auroraColors[3] = new Color(auroraColor4);
        List auroraGradientColors = _Lifecycles.listOf(auroraColors);
        long auroraTextPrimary = BrushKt.Color(4279286145L);
        long auroraTextSecondary = BrushKt.Color(4294967295L);
        long auroraSentBubble = BrushKt.Color(4278654248L);
        long auroraSentText = BrushKt.Color(4291884517L);
        // Aurora lake and the original forest option use the same received-bubble literal as this
        // one.
        long auroraReceivedBubble = BrushKt.Color(4281652121L);
        ChatBackgroundOption auroraOption = new ChatBackgroundOption("bg_aurora", auroraGradientStart, auroraGradientEnd, auroraGradientColors, new Color(auroraTextPrimary), new Color(auroraTextSecondary), new Color(auroraSentBubble), new Color(auroraSentText), new Color(auroraReceivedBubble), "aurora", 0.68f);
        // The end colour appears twice in this list, at index 1 and index 3. The two entries must
        // be edited together to stay equal.
        long tropicalPalmGradientStart = BrushKt.Color(4281641176L);
        long tropicalPalmGradientEnd = BrushKt.Color(4280118938L);
        Color[] tropicalPalmColors = new Color[4];
        long tropicalPalmColor1 = BrushKt.Color(4281641176L);
        tropicalPalmColors[0] = new Color(tropicalPalmColor1);
        long tropicalPalmColor2 = BrushKt.Color(4280118938L);
        tropicalPalmColors[1] = new Color(tropicalPalmColor2);
        long tropicalPalmColor3 = BrushKt.Color(4281175480L);
        tropicalPalmColors[2] = new Color(tropicalPalmColor3);
        long tropicalPalmColor4 = BrushKt.Color(4280118938L);
        tropicalPalmColors[3] = new Color(tropicalPalmColor4);
        List tropicalPalmGradientColors = _Lifecycles.listOf(tropicalPalmColors);
        long tropicalPalmTextPrimary = BrushKt.Color(4279070346L);
        long tropicalPalmTextSecondary = BrushKt.Color(4294967295L);
        long tropicalPalmSentBubble = BrushKt.Color(4278528056L);
        long tropicalPalmSentText = BrushKt.Color(4293458175L);
        long tropicalPalmReceivedBubble = BrushKt.Color(4278238420L);
        ChatBackgroundOption tropicalPalmOption = new ChatBackgroundOption("bg_tropical_palm", tropicalPalmGradientStart, tropicalPalmGradientEnd, tropicalPalmGradientColors, new Color(tropicalPalmTextPrimary), new Color(tropicalPalmTextSecondary), new Color(tropicalPalmSentBubble), new Color(tropicalPalmSentText), new Color(tropicalPalmReceivedBubble), "tropical_palm", 0.68f);
        long baliDroneGradientStart = BrushKt.Color(4281647320L);
        long baliDroneGradientEnd = BrushKt.Color(4279066752L);
        Color[] baliDroneColors = new Color[4];
        long baliDroneColor1 = BrushKt.Color(4281647320L);
        baliDroneColors[0] = new Color(baliDroneColor1);
        long baliDroneColor2 = BrushKt.Color(4280126896L);
        baliDroneColors[1] = new Color(baliDroneColor2);
        long baliDroneColor3 = BrushKt.Color(4279066752L);
        baliDroneColors[2] = new Color(baliDroneColor3);
        // The fourth list entry repeats this option's sent-bubble literal.
        long baliDroneColor4 = BrushKt.Color(4278528056L);
        baliDroneColors[3] = new Color(baliDroneColor4);
        List baliDroneGradientColors = _Lifecycles.listOf(baliDroneColors);
        long baliDroneTextPrimary = BrushKt.Color(4278223759L);
        long baliDroneTextSecondary = BrushKt.Color(4294967295L);
        long baliDroneSentBubble = BrushKt.Color(4278528056L);
        long baliDroneSentText = BrushKt.Color(4293327099L);
        long baliDroneReceivedBubble = BrushKt.Color(4280731354L);
        ChatBackgroundOption baliDroneOption = new ChatBackgroundOption("bg_bali_drone", baliDroneGradientStart, baliDroneGradientEnd, baliDroneGradientColors, new Color(baliDroneTextPrimary), new Color(baliDroneTextSecondary), new Color(baliDroneSentBubble), new Color(baliDroneSentText), new Color(baliDroneReceivedBubble), "bali_drone", 0.68f);
        long pineForestGradientStart = BrushKt.Color(4280236586L);
        long pineForestGradientEnd = BrushKt.Color(4279181077L);
        Color[] pineForestColors = new Color[4];
        // The first list entry is not the gradient start; the start is the second entry.
        long pineForestColor1 = BrushKt.Color(4280961594L);
        pineForestColors[0] = new Color(pineForestColor1);
        long pineForestColor2 = BrushKt.Color(4280236586L);
        pineForestColors[1] = new Color(pineForestColor2);
        long pineForestColor3 = BrushKt.Color(4279511068L);
        pineForestColors[2] = new Color(pineForestColor3);
        long pineForestColor4 = BrushKt.Color(4279181077L);
        pineForestColors[3] = new Color(pineForestColor4);
        List pineForestGradientColors = _Lifecycles.listOf(pineForestColors);
        long pineForestTextPrimary = BrushKt.Color(4281236786L);
        long pineForestTextSecondary = BrushKt.Color(4294967295L);
        long pineForestSentBubble = BrushKt.Color(4278851602L);
        long pineForestSentText = BrushKt.Color(4292931813L);
        long pineForestReceivedBubble = BrushKt.Color(4284922730L);
        ChatBackgroundOption pineForestOption = new ChatBackgroundOption("bg_pine_forest", pineForestGradientStart, pineForestGradientEnd, pineForestGradientColors, new Color(pineForestTextPrimary), new Color(pineForestTextSecondary), new Color(pineForestSentBubble), new Color(pineForestSentText), new Color(pineForestReceivedBubble), "pine_forest", 0.72f);
        // The gradient start is not one of the list entries, while the end is the last entry.
        long desertDunesGradientStart = BrushKt.Color(4289449191L);
        long desertDunesGradientEnd = BrushKt.Color(4285418032L);
        Color[] desertDunesColors = new Color[4];
        long desertDunesColor1 = BrushKt.Color(4289646054L);
        desertDunesColors[0] = new Color(desertDunesColor1);
        long desertDunesColor2 = BrushKt.Color(4291398490L);
        desertDunesColors[1] = new Color(desertDunesColor2);
        long desertDunesColor3 = BrushKt.Color(4288308288L);
        desertDunesColors[2] = new Color(desertDunesColor3);
        long desertDunesColor4 = BrushKt.Color(4285418032L);
        desertDunesColors[3] = new Color(desertDunesColor4);
        List desertDunesGradientColors = _Lifecycles.listOf(desertDunesColors);
        long desertDunesTextPrimary = BrushKt.Color(4290925087L);
        long desertDunesTextSecondary = BrushKt.Color(4294967295L);
        long desertDunesSentBubble = BrushKt.Color(4280949522L);
        long desertDunesSentText = BrushKt.Color(4294698965L);
        long desertDunesReceivedBubble = BrushKt.Color(4292901690L);
        ChatBackgroundOption desertDunesOption = new ChatBackgroundOption("bg_desert_dunes", desertDunesGradientStart, desertDunesGradientEnd, desertDunesGradientColors, new Color(desertDunesTextPrimary), new Color(desertDunesTextSecondary), new Color(desertDunesSentBubble), new Color(desertDunesSentText), new Color(desertDunesReceivedBubble), "desert_dunes", 0.72f);
        long auroraLakeGradientStart = BrushKt.Color(4278587416L);
        long auroraLakeGradientEnd = BrushKt.Color(4278395151L);
        Color[] auroraLakeColors = new Color[4];
        long auroraLakeColor1 = BrushKt.Color(4278653724L);
        auroraLakeColors[0] = new Color(auroraLakeColor1);
        long auroraLakeColor2 = BrushKt.Color(4278920215L);
        auroraLakeColors[1] = new Color(auroraLakeColor2);
        long auroraLakeColor3 = BrushKt.Color(4278457868L);
        auroraLakeColors[2] = new Color(auroraLakeColor3);
        long auroraLakeColor4 = BrushKt.Color(4278323718L);
        auroraLakeColors[3] = new Color(auroraLakeColor4);
        List auroraLakeGradientColors = _Lifecycles.listOf(auroraLakeColors);
        long auroraLakeTextPrimary = BrushKt.Color(4279599210L);
        long auroraLakeTextSecondary = BrushKt.Color(4294967295L);
        long auroraLakeSentBubble = BrushKt.Color(4278852118L);
        long auroraLakeSentText = BrushKt.Color(4292867564L);
        long auroraLakeReceivedBubble = BrushKt.Color(4281652121L);
        ChatBackgroundOption auroraLakeOption = new ChatBackgroundOption("bg_aurora_lake", auroraLakeGradientStart, auroraLakeGradientEnd, auroraLakeGradientColors, new Color(auroraLakeTextPrimary), new Color(auroraLakeTextSecondary), new Color(auroraLakeSentBubble), new Color(auroraLakeSentText), new Color(auroraLakeReceivedBubble), "aurora_lake", 0.7f);
        long milkywayGradientStart = BrushKt.Color(4278585882L);
        long milkywayGradientEnd = BrushKt.Color(4278849060L);
        Color[] milkywayColors = new Color[4];
        long milkywayColor1 = BrushKt.Color(4278651678L);
        milkywayColors[0] = new Color(milkywayColor1);
        long milkywayColor2 = BrushKt.Color(4278915120L);
        milkywayColors[1] = new Color(milkywayColor2);
        long milkywayColor3 = BrushKt.Color(4278716960L);
        milkywayColors[2] = new Color(milkywayColor3);
        long milkywayColor4 = BrushKt.Color(4278453775L);
        milkywayColors[3] = new Color(milkywayColor4);
        List milkywayGradientColors = _Lifecycles.listOf(milkywayColors);
        long milkywayTextPrimary = BrushKt.Color(4282602441L);
        long milkywayTextSecondary = BrushKt.Color(4294967295L);
        long milkywaySentBubble = BrushKt.Color(4279243822L);
        long milkywaySentText = BrushKt.Color(4293060351L);
        long milkywayReceivedBubble = BrushKt.Color(4287337456L);
        ChatBackgroundOption milkywayOption = new ChatBackgroundOption("bg_milkyway", milkywayGradientStart, milkywayGradientEnd, milkywayGradientColors, new Color(milkywayTextPrimary), new Color(milkywayTextSecondary), new Color(milkywaySentBubble), new Color(milkywaySentText), new Color(milkywayReceivedBubble), "milkyway", 0.68f);
        long lakeMirrorGradientStart = BrushKt.Color(4282004256L);
        long lakeMirrorGradientEnd = BrushKt.Color(4279382318L);
        Color[] lakeMirrorColors = new Color[4];
        long lakeMirrorColor1 = BrushKt.Color(4285159988L);
        lakeMirrorColors[0] = new Color(lakeMirrorColor1);
        long lakeMirrorColor2 = BrushKt.Color(4281289284L);
        lakeMirrorColors[1] = new Color(lakeMirrorColor2);
        long lakeMirrorColor3 = BrushKt.Color(4279644975L);
        lakeMirrorColors[2] = new Color(lakeMirrorColor3);
        long lakeMirrorColor4 = BrushKt.Color(4279050269L);
        lakeMirrorColors[3] = new Color(lakeMirrorColor4);
        List lakeMirrorGradientColors = _Lifecycles.listOf(lakeMirrorColors);
        long lakeMirrorTextPrimary = BrushKt.Color(4279077502L);
        long lakeMirrorTextSecondary = BrushKt.Color(4294967295L);
        long lakeMirrorSentBubble = BrushKt.Color(4278984991L);
        long lakeMirrorSentText = BrushKt.Color(4292932334L);
        long lakeMirrorReceivedBubble = BrushKt.Color(4281193663L);
        ChatBackgroundOption lakeMirrorOption = new ChatBackgroundOption("bg_lake_mirror", lakeMirrorGradientStart, lakeMirrorGradientEnd, lakeMirrorGradientColors, new Color(lakeMirrorTextPrimary), new Color(lakeMirrorTextSecondary), new Color(lakeMirrorSentBubble), new Color(lakeMirrorSentText), new Color(lakeMirrorReceivedBubble), "lake_mirror", 0.76f);
        long seaGoldGradientStart = BrushKt.Color(4282331936L);
        long seaGoldGradientEnd = BrushKt.Color(4279113248L);
        Color[] seaGoldColors = new Color[4];
        long seaGoldColor1 = BrushKt.Color(4285223472L);
        seaGoldColors[0] = new Color(seaGoldColor1);
        long seaGoldColor2 = BrushKt.Color(4282595884L);
        seaGoldColors[1] = new Color(seaGoldColor2);
        long seaGoldColor3 = BrushKt.Color(4279903280L);
        seaGoldColors[2] = new Color(seaGoldColor3);
        long seaGoldColor4 = BrushKt.Color(4278981661L);
        seaGoldColors[3] = new Color(seaGoldColor4);
        List seaGoldGradientColors = _Lifecycles.listOf(seaGoldColors);
        long seaGoldTextPrimary = BrushKt.Color(4291263018L);
        long seaGoldTextSecondary = BrushKt.Color(4294967295L);
        long seaGoldSentBubble = BrushKt.Color(4279509035L);
        long seaGoldSentText = BrushKt.Color(4294700764L);
        long seaGoldReceivedBubble = BrushKt.Color(4293961538L);
        ChatBackgroundOption seaGoldOption = new ChatBackgroundOption("bg_sea_gold", seaGoldGradientStart, seaGoldGradientEnd, seaGoldGradientColors, new Color(seaGoldTextPrimary), new Color(seaGoldTextSecondary), new Color(seaGoldSentBubble), new Color(seaGoldSentText), new Color(seaGoldReceivedBubble), "sea_gold", 0.74f);
        long forestMistGradientStart = BrushKt.Color(4291811024L);
        long forestMistGradientEnd = BrushKt.Color(4285495903L);
        Color[] forestMistColors = new Color[4];
        long forestMistColor1 = BrushKt.Color(4292402904L);
        forestMistColors[0] = new Color(forestMistColor1);
        long forestMistColor2 = BrushKt.Color(4289640614L);
        forestMistColors[1] = new Color(forestMistColor2);
        long forestMistColor3 = BrushKt.Color(4287008882L);
        forestMistColors[2] = new Color(forestMistColor3);
        long forestMistColor4 = BrushKt.Color(4284377676L);
        forestMistColors[3] = new Color(forestMistColor4);
        List forestMistGradientColors = _Lifecycles.listOf(forestMistColors);
        long forestMistTextPrimary = BrushKt.Color(4282280778L);
        long forestMistTextSecondary = BrushKt.Color(4294967295L);
        long forestMistSentBubble = BrushKt.Color(4294441718L);
        long forestMistSentText = BrushKt.Color(4280299551L);
        long forestMistReceivedBubble = BrushKt.Color(4283210342L);
        ChatBackgroundOption forestMistOption = new ChatBackgroundOption("bg_forest_mist", forestMistGradientStart, forestMistGradientEnd, forestMistGradientColors, new Color(forestMistTextPrimary), new Color(forestMistTextSecondary), new Color(forestMistSentBubble), new Color(forestMistSentText), new Color(forestMistReceivedBubble), "forest_mist", 0.86f);
        long sakuraGradientStart = BrushKt.Color(4291419371L);
        long sakuraGradientEnd = BrushKt.Color(4293510870L);
        Color[] sakuraColors = new Color[4];
        long sakuraColor1 = BrushKt.Color(4291813614L);
        sakuraColors[0] = new Color(sakuraColor1);
        long sakuraColor2 = BrushKt.Color(4293185501L);
        sakuraColors[1] = new Color(sakuraColor2);
        long sakuraColor3 = BrushKt.Color(4293904856L);
        sakuraColors[2] = new Color(sakuraColor3);
        long sakuraColor4 = BrushKt.Color(4293378000L);
        sakuraColors[3] = new Color(sakuraColor4);
        List sakuraGradientColors = _Lifecycles.listOf(sakuraColors);
        long sakuraTextPrimary = BrushKt.Color(4292433034L);
        long sakuraTextSecondary = BrushKt.Color(4294967295L);
        long sakuraSentBubble = BrushKt.Color(4294768377L);
        long sakuraSentText = BrushKt.Color(4281999920L);
        long sakuraReceivedBubble = BrushKt.Color(4293950123L);
        ChatBackgroundOption sakuraOption = new ChatBackgroundOption("bg_sakura", sakuraGradientStart, sakuraGradientEnd, sakuraGradientColors, new Color(sakuraTextPrimary), new Color(sakuraTextSecondary), new Color(sakuraSentBubble), new Color(sakuraSentText), new Color(sakuraReceivedBubble), "sakura", 0.86f);
        // This list has two entries, not four, so list length varies between options. The gradient
        // endpoints equal those two entries.
        long tealPatternGradientStart = BrushKt.Color(4280130707L);
        long tealPatternGradientEnd = BrushKt.Color(4279664518L);
        Color[] tealPatternColors = new Color[2];
        long tealPatternColor = BrushKt.Color(4280130707L);
        tealPatternColors[0] = new Color(tealPatternColor);
        long tealPatternColor2 = BrushKt.Color(4279664518L);
        tealPatternColors[1] = new Color(tealPatternColor2);
        List tealPatternGradientColors = _Lifecycles.listOf(tealPatternColors);
        long tealPatternTextPrimary = BrushKt.Color(4279596138L);
        long tealPatternTextSecondary = BrushKt.Color(4294967295L);
        // The sent bubble uses the same literal that most options pass as text secondary.
        long tealPatternSentBubble = BrushKt.Color(4294967295L);
        long tealPatternSentText = BrushKt.Color(4279905835L);
        long tealPatternReceivedBubble = BrushKt.Color(4280986527L);
        // The pattern key "tg_teal" does not follow the id "bg_teal_pattern"; the two are matched
        // only by this call.
        ChatBackgroundOption tealPatternOption = new ChatBackgroundOption("bg_teal_pattern", tealPatternGradientStart, tealPatternGradientEnd, tealPatternGradientColors, new Color(tealPatternTextPrimary), new Color(tealPatternTextSecondary), new Color(tealPatternSentBubble), new Color(tealPatternSentText), new Color(tealPatternReceivedBubble), "tg_teal", 0.82f);
        long darkPatternGradientStart = BrushKt.Color(4278916122L);
        long darkPatternGradientEnd = BrushKt.Color(4279311910L);
        Color[] darkPatternColors = new Color[2];
        long darkPatternColor = BrushKt.Color(4278916122L);
        darkPatternColors[0] = new Color(darkPatternColor);
        long darkPatternColor2 = BrushKt.Color(4279311910L);
        darkPatternColors[1] = new Color(darkPatternColor2);
        List darkPatternGradientColors = _Lifecycles.listOf(darkPatternColors);
        long darkPatternTextPrimary = BrushKt.Color(4279391818L);
        // Text secondary and sent text share one literal here, and it differs from the value most
        // options use for text secondary.
        long darkPatternTextSecondary = BrushKt.Color(4293520879L);
        long darkPatternSentBubble = BrushKt.Color(4280233012L);
        long darkPatternSentText = BrushKt.Color(4293520879L);
        long darkPatternReceivedBubble = BrushKt.Color(4278233220L);
        // The pattern key "wa_dark" does not follow the id "bg_dark_pattern".
        ChatBackgroundOption darkPatternOption = new ChatBackgroundOption("bg_dark_pattern", darkPatternGradientStart, darkPatternGradientEnd, darkPatternGradientColors, new Color(darkPatternTextPrimary), new Color(darkPatternTextSecondary), new Color(darkPatternSentBubble), new Color(darkPatternSentText), new Color(darkPatternReceivedBubble), "wa_dark", 0.7f);

        // The last option. Its start colour is not in its list, and its end is the list's last
        // entry. Its received bubble repeats the list's third entry. The list is built inline, so
        // those matches are kept by hand.
        long gradientStart = BrushKt.Color(4285300692L);
        long gradientEnd = BrushKt.Color(4284728265L);
        Color[] gradientColors = {new Color(BrushKt.Color(4283067604L)), new Color(BrushKt.Color(4287528160L)), new Color(BrushKt.Color(4292906932L)), new Color(BrushKt.Color(4284728265L))};
        List gradientColorList = _Lifecycles.listOf(gradientColors);
        long textPrimary1 = BrushKt.Color(4282211008L);
        long textSecondary1 = BrushKt.Color(4294967295L);
        long sentBubble1 = BrushKt.Color(4294242810L);
        long sentText1 = BrushKt.Color(4280951872L);
        long receivedBubble1 = BrushKt.Color(4292906932L);
        ChatBackgroundOption colorGradientOption = new ChatBackgroundOption("bg_color_gradient", gradientStart, gradientEnd, gradientColorList,  new Color(textPrimary1), new Color(textSecondary1), new Color(sentBubble1), new Color(sentText1), new Color(receivedBubble1), "tg_gradient", 0.88f);

        // Selectable chat backgrounds, default first
        ChatBackgroundOptions = _Lifecycles.listOf(new ChatBackgroundOption[]{defaultOption, indigoOption, forestOption, oceanOption, berryOption, purpleDarkOption, mossLakeOption, deepOceanOption, cosmosDeepOption, tropicalBeachOption, palmSunsetOption, neonCityOption, auroraOption, tropicalPalmOption, baliDroneOption, pineForestOption, desertDunesOption, auroraLakeOption, milkywayOption, lakeMirrorOption, seaGoldOption, forestMistOption, sakuraOption, tealPatternOption, darkPatternOption,  colorGradientOption});
    }

    /**
     * Returns the shared list built once in the static block, not a new one, so every caller gets
     * the same instance. The field is public as well, so the getter and a direct field read see
     * the same object. Only some constants have getters.
     */
    public static final List getAccentColorOptions() {
        return AccentColorOptions;
    }

    public static final long getBackground() {
        return Background;
    }

    public static final long getBackgroundLight() {
        return BackgroundLight;
    }

    public static final long getCardBackground() {
        return CardBackground;
    }

    public static final long getCardBackgroundLight() {
        return CardBackgroundLight;
    }

    public static final List getChatBackgroundOptions() {
        return ChatBackgroundOptions;
    }

    public static final long getChatMessagesBackgroundLight() {
        return ChatMessagesBackgroundLight;
    }

    public static final long getDividerColorLight() {
        return DividerColorLight;
    }

    public static final long getErrorRed() {
        return ErrorRed;
    }

    public static final long getReceivedBubble() {
        return ReceivedBubble;
    }

    public static final long getReceivedBubbleLight() {
        return ReceivedBubbleLight;
    }

    public static final long getSuccessGreen() {
        return SuccessGreen;
    }

    public static final long getSurface() {
        return Surface;
    }

    public static final long getSurfaceLight() {
        return SurfaceLight;
    }

    public static final long getTextInverse() {
        return TextInverse;
    }

    public static final long getTextInverseLight() {
        return TextInverseLight;
    }

    public static final long getTextPrimary() {
        return TextPrimary;
    }

    public static final long getTextPrimaryLight() {
        return TextPrimaryLight;
    }

    public static final long getWarningYellow() {
        return WarningYellow;
    }
}
