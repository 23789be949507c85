/*
 * Builds a fixed table of 88 ComposableLambda wrappers that screen code can pass as composable
 * content instead of allocating a new lambda on each recomposition. Each field calls
 * composableLambdaInstance with three arguments: an integer key, a tracked flag of false, and a
 * body taken from a static INSTANCE field of a holder class. The Kotlin object is initialized on
 * first access to any of its members. That initialization creates every field in declaration order
 * and loads every holder class referenced below. No field is reassigned after construction, so the
 * object acts as shared read-only state for all callers.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the composable lambda singletons, each wrapped with its fixed key.
 */
@Suppress("unused")
internal object `ComposableSingletons$GroupInfoScreenKt` {
    /**
     * Key 1900916989 identifies the group that Compose creates for this body, and every field in
     * this object carries a different key, so no two entries share an identity. The false flag
     * means the wrapper does not track composition scopes for later invalidation. That suits a
     * body that is a fixed static instance and is never swapped. Lambda_1 through lambda_3 take
     * the DevicesScreen holder's INSTANCE$10, $15 and $17; the suffixes in between are wrapped
     * further down.
     */
    internal val lambda_1: ComposableLambda = composableLambdaInstance(1900916989, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$10`)

    internal val lambda_2: ComposableLambda = composableLambdaInstance(-1362428836, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$15`)

    internal val lambda_3: ComposableLambda = composableLambdaInstance(-1693624848, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$17`)

    /**
     * Lambda_4 is the only entry that uses a holder's unsuffixed INSTANCE. It and lambda_5
     * (INSTANCE$23) are the first of the GroupInfoScreen holder's bodies, and that holder's
     * remaining suffixes, $1 to $22 and $24 to $29, are spread through lambda_15 onward.
     */
    internal val lambda_4: ComposableLambda = composableLambdaInstance(1126577146, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.INSTANCE)

    internal val lambda_5: ComposableLambda = composableLambdaInstance(453580318, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$23`)

    /**
     * Lambda_6 draws from the HelpScreen holder at INSTANCE$2, while that holder's $1 is wrapped
     * much later by lambda_57. Field numbers and suffixes do not line up, so locate a body by its
     * holder and suffix, not by the field index.
     */
    internal val lambda_6: ComposableLambda = composableLambdaInstance(-836881010, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$2`)

    /**
     * Lambda_7 to lambda_9 take LockScreen holder suffixes $9, $12 and $13. The rest of that
     * holder, $1 to $8, $10 and $11, is wrapped from lambda_58 onward.
     */
    internal val lambda_7: ComposableLambda = composableLambdaInstance(-1584343402, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$9`)

    internal val lambda_8: ComposableLambda = composableLambdaInstance(-655988403, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$12`)

    internal val lambda_9: ComposableLambda = composableLambdaInstance(1349801111, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$13`)

    /**
     * Lambda_10 and lambda_14 are the only two entries backed by the ChatScreen holder, at
     * INSTANCE$28 and $29.
     */
    internal val lambda_10: ComposableLambda = composableLambdaInstance(-11021672, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$28`)

    /**
     * Lambda_11 to lambda_13 run in step with suffixes $11 to $13 of the DevicesScreen holder.
     * This is one of the few stretches where field number and suffix match, and it ends at
     * lambda_14, which switches to the ChatScreen holder.
     */
    internal val lambda_11: ComposableLambda = composableLambdaInstance(-1978194106, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$11`)

    internal val lambda_12: ComposableLambda = composableLambdaInstance(-621551608, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$12`)

    internal val lambda_13: ComposableLambda = composableLambdaInstance(-1210781184, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$13`)

    internal val lambda_14: ComposableLambda = composableLambdaInstance(815640436, false, `ComposableSingletons$ChatScreenKt$lambda_33$1`.`INSTANCE$29`)

    /**
     * From here the GroupInfoScreen holder's suffixes climb by one per GroupInfoScreen entry:
     * lambda_15 takes $1, lambda_17 takes $2, lambda_18 takes $3, and so on up to lambda_28 at
     * $13. Lambda_16 interrupts the run with DevicesScreen's $14.
     */
    internal val lambda_15: ComposableLambda = composableLambdaInstance(-1656087139, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$1`)

    internal val lambda_16: ComposableLambda = composableLambdaInstance(898473736, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$14`)

    internal val lambda_17: ComposableLambda = composableLambdaInstance(1562300058, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$2`)

    internal val lambda_18: ComposableLambda = composableLambdaInstance(-1465190768, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$3`)

    internal val lambda_19: ComposableLambda = composableLambdaInstance(1271301497, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$4`)

    internal val lambda_20: ComposableLambda = composableLambdaInstance(787520153, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$5`)

    internal val lambda_21: ComposableLambda = composableLambdaInstance(1959728720, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$6`)

    internal val lambda_22: ComposableLambda = composableLambdaInstance(201477275, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$7`)

    internal val lambda_23: ComposableLambda = composableLambdaInstance(1028139383, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$8`)

    internal val lambda_24: ComposableLambda = composableLambdaInstance(-1443588192, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$9`)

    internal val lambda_25: ComposableLambda = composableLambdaInstance(-910692006, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$10`)

    internal val lambda_26: ComposableLambda = composableLambdaInstance(-332683400, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$11`)

    internal val lambda_27: ComposableLambda = composableLambdaInstance(1490556321, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$12`)

    internal val lambda_28: ComposableLambda = composableLambdaInstance(-1595068420, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$13`)

    /**
     * Lambda_29 to lambda_34 continue the DevicesScreen holder at $16 and at $18 to $22, because
     * $17 is already used by lambda_3. No suffix from any holder is wrapped twice in this object.
     */
    internal val lambda_29: ComposableLambda = composableLambdaInstance(-1840135395, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$16`)

    internal val lambda_30: ComposableLambda = composableLambdaInstance(-1883502824, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$18`)

    internal val lambda_31: ComposableLambda = composableLambdaInstance(1251666625, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$19`)

    internal val lambda_32: ComposableLambda = composableLambdaInstance(423296160, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$20`)

    internal val lambda_33: ComposableLambda = composableLambdaInstance(-405074305, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$21`)

    internal val lambda_34: ComposableLambda = composableLambdaInstance(-1233444770, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$22`)

    /**
     * Lambda_35 to lambda_56 alternate between two holders. The GroupInfoScreen holder supplies
     * $14 to $29, leaving out $23, which lambda_5 already holds, and the DevicesScreen holder
     * supplies $23 to $29.
     */
    internal val lambda_35: ComposableLambda = composableLambdaInstance(743196679, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$14`)

    internal val lambda_36: ComposableLambda = composableLambdaInstance(224363694, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$23`)

    internal val lambda_37: ComposableLambda = composableLambdaInstance(-1760536401, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$24`)

    internal val lambda_38: ComposableLambda = composableLambdaInstance(1791151784, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$25`)

    internal val lambda_39: ComposableLambda = composableLambdaInstance(955695626, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$15`)

    internal val lambda_40: ComposableLambda = composableLambdaInstance(1551575040, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$16`)

    internal val lambda_41: ComposableLambda = composableLambdaInstance(-1050533753, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$17`)

    internal val lambda_42: ComposableLambda = composableLambdaInstance(495519113, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$18`)

    internal val lambda_43: ComposableLambda = composableLambdaInstance(-2032377585, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$26`)

    internal val lambda_44: ComposableLambda = composableLambdaInstance(-327141365, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$19`)

    internal val lambda_45: ComposableLambda = composableLambdaInstance(201400306, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$20`)

    internal val lambda_46: ComposableLambda = composableLambdaInstance(1995103159, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$27`)

    internal val lambda_47: ComposableLambda = composableLambdaInstance(1015850383, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$21`)

    internal val lambda_48: ComposableLambda = composableLambdaInstance(713970193, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$22`)

    internal val lambda_49: ComposableLambda = composableLambdaInstance(-1938234345, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$28`)

    internal val lambda_50: ComposableLambda = composableLambdaInstance(1528420270, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$24`)

    internal val lambda_51: ComposableLambda = composableLambdaInstance(1226540080, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$25`)

    internal val lambda_52: ComposableLambda = composableLambdaInstance(-1274724363, false, `ComposableSingletons$DevicesScreenKt$lambda_9$1`.`INSTANCE$29`)

    internal val lambda_53: ComposableLambda = composableLambdaInstance(2040990157, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$26`)

    internal val lambda_54: ComposableLambda = composableLambdaInstance(1739109967, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$27`)

    internal val lambda_55: ComposableLambda = composableLambdaInstance(-1741407252, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$28`)

    internal val lambda_56: ComposableLambda = composableLambdaInstance(-2043287442, false, `ComposableSingletons$GroupInfoScreenKt$lambda_4$1`.`INSTANCE$29`)

    /**
     * Lambda_57 to lambda_88 use only the HelpScreen and LockScreen holders. HelpScreen suffixes
     * rise from $1 through $23 and LockScreen suffixes from $1 through $11, each skipping the ones
     * taken earlier: $2 by lambda_6, and $9, $12 and $13 by lambda_7 to lambda_9.
     */
    internal val lambda_57: ComposableLambda = composableLambdaInstance(-249584589, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$1`)

    internal val lambda_58: ComposableLambda = composableLambdaInstance(-1228837365, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$1`)

    internal val lambda_59: ComposableLambda = composableLambdaInstance(-1530717555, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$2`)

    internal val lambda_60: ComposableLambda = composableLambdaInstance(262985298, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$3`)

    internal val lambda_61: ComposableLambda = composableLambdaInstance(112045203, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$4`)

    internal val lambda_62: ComposableLambda = composableLambdaInstance(-203697591, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$3`)

    internal val lambda_63: ComposableLambda = composableLambdaInstance(-505577781, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$4`)

    internal val lambda_64: ComposableLambda = composableLambdaInstance(-951247422, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$5`)

    internal val lambda_65: ComposableLambda = composableLambdaInstance(308872296, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$5`)

    internal val lambda_66: ComposableLambda = composableLambdaInstance(6992106, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$6`)

    internal val lambda_67: ComposableLambda = composableLambdaInstance(-438677535, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$6`)

    internal val lambda_68: ComposableLambda = composableLambdaInstance(1382536760, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$7`)

    internal val lambda_69: ComposableLambda = composableLambdaInstance(614185462, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$8`)

    internal val lambda_70: ComposableLambda = composableLambdaInstance(223408, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$7`)

    internal val lambda_71: ComposableLambda = composableLambdaInstance(15331611, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$10`)

    internal val lambda_72: ComposableLambda = composableLambdaInstance(-984849359, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$8`)

    internal val lambda_73: ComposableLambda = composableLambdaInstance(-997576641, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$9`)

    internal val lambda_74: ComposableLambda = composableLambdaInstance(-663010264, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$10`)

    internal val lambda_75: ComposableLambda = composableLambdaInstance(436406317, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$11`)

    internal val lambda_76: ComposableLambda = composableLambdaInstance(1006673021, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$12`)

    internal val lambda_77: ComposableLambda = composableLambdaInstance(599649535, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$13`)

    internal val lambda_78: ComposableLambda = composableLambdaInstance(-929212973, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$14`)

    /**
     * Lambda_79 wraps LockScreen's $11, the last LockScreen body in the object. From lambda_80 to
     * the end, every entry is a HelpScreen body.
     */
    internal val lambda_79: ComposableLambda = composableLambdaInstance(-1389470156, false, `ComposableSingletons$LockScreenKt$lambda_1$1`.`INSTANCE$11`)

    internal val lambda_80: ComposableLambda = composableLambdaInstance(211330639, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$15`)

    internal val lambda_81: ComposableLambda = composableLambdaInstance(-937231907, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$16`)

    internal val lambda_82: ComposableLambda = composableLambdaInstance(-1331635746, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$17`)

    internal val lambda_83: ComposableLambda = composableLambdaInstance(960225221, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$18`)

    internal val lambda_84: ComposableLambda = composableLambdaInstance(-79569362, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$19`)

    internal val lambda_85: ComposableLambda = composableLambdaInstance(936650765, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$20`)

    internal val lambda_86: ComposableLambda = composableLambdaInstance(1952870892, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$21`)

    internal val lambda_87: ComposableLambda = composableLambdaInstance(-1325876277, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$22`)

    /**
     * Lambda_88 wraps HelpScreen's INSTANCE$23, the highest suffix of that holder used here. Every
     * field is built during object initialization, so any entry added to this object is also
     * created at that moment, before any field can be read.
     */
    internal val lambda_88: ComposableLambda = composableLambdaInstance(-1680673176, false, `ComposableSingletons$HelpScreenKt$lambda_1$1`.`INSTANCE$23`)
}
