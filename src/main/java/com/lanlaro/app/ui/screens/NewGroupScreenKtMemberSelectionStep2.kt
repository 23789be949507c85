/*
 * Renders one of two Compose UIs from a single three-argument lambda object, picked by the variant
 * field that each constructor fixes. Variant 0 fills the padded area with a column holding three
 * parts. First, a horizontally scrolling row of chips for contacts already chosen. Second, a
 * rounded search field and a hint when no ids are selected. Third, either a spinner, an
 * empty-state message or a lazy contact list. Variant 1 builds a vertically scrolling poll form
 * with a question field, editable options, two checkbox rows, an optional error line and a create
 * button. Both constructors fill the same eight fields, so a field's meaning depends on the
 * variant and invoke casts it back to match. Click and change callbacks are looked up among the
 * composer's remembered values and rebuilt when a value they capture changes.
 */
package com.lanlaro.app.ui.screens

import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`
import androidx.collection.ArraySetKt
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CheckboxKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.`DatePickerKt$Month$1$1$3`
import androidx.compose.material3.IconKt
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TimePickerKt$TimeSelector$2$1`
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.`SnapshotStateList$addAll$1`
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$3$1`
import coil.`ImageLoaders$$ExternalSyntheticOutline0`
import coil.decode.`GifDecoder$decode$2`
import coil.request.Gifs
import coil.size.Dimension
import coil.size.`_Sizes$$ExternalSyntheticOutline0`
import coil.util._Lifecycles
import coil.util._Logs
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.ui.components.`ComposableSingletons$CreatePollBottomSheetKt`
import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.jvm.internal.Lambda
import kotlin.text.StringsKt__StringsKt
import kotlin.time.DurationKt

// 选成员页（搜索 / chips / 联系人列表）与创建投票弹窗共用的内容 lambda
class `NewGroupScreenKt$MemberSelectionStep$2` : Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {
    // 0：选成员页；1：创建投票弹窗
    @JvmField val variant: Int
    /**
     * Variant 0 keeps the chosen contacts here, drawn as chips; variant 1 keeps the MutableState
     * of the poll question text. The next field holds the contact list in variant 0 and the
     * SnapshotStateList of option strings in variant 1.
     */
    @JvmField val `$selectedContacts`: Any?
    @JvmField val `$contacts`: List<*>
    /**
     * The remaining fields are also shared. This one holds the search-field callback in variant 0
     * and the anonymous-voting state in variant 1. `$onToggleContact` holds the contact toggle
     * callback or the multiple-answers state. `$filterQuery` holds the search text or the error
     * message, where null means no error line. `$selectedIds` holds the selected id set or the
     * create callback of four parameters.
     */
    @JvmField val `$onFilterQueryChange`: Any?
    @JvmField val `$onToggleContact`: Any?
    @JvmField val `$filterQuery`: String?
    @JvmField val `$selectedIds`: Any?
    @JvmField val `$isLoadingContacts`: Boolean
    /**
     * In variant 0 this flag chooses between the empty-state message and the list when there are
     * no contacts. In variant 1 it carries isCreating, which is passed only into the create
     * button's content.
     */
    @JvmField val `$isSearching`: Boolean

    /**
     * Builds the poll form (variant 1). Arguments are stored in fields named for the member
     * picker, so invoke casts them back to these exact types. For example, onCreate goes into
     * `$selectedIds` and is read later as a Function4. The argument 3 given to super matches the
     * three parameters of invoke.
     */
    constructor(
        questionState: MutableState<String>,
        options: SnapshotStateList<String>,
        anonymousState: MutableState<Boolean>,
        multipleAnswersState: MutableState<Boolean>,
        errorMessage: String?,
        onCreate: Function4<*, *, *, *>,
        canCreate: Boolean,
        isCreating: Boolean,
    ) : super(3) {
        variant = 1
        `$selectedContacts` = questionState
        `$contacts` = options
        `$onFilterQueryChange` = anonymousState
        `$onToggleContact` = multipleAnswersState
        // A null errorMessage later skips both the spacer and the red error text; any non-null
        // value, even an empty one, still adds the spacer.
        `$filterQuery` = errorMessage
        `$selectedIds` = onCreate
        // canCreate becomes the create button's enabled flag. isCreating, stored next, is handed
        // to the button's content lambda.
        `$isLoadingContacts` = canCreate
        `$isSearching` = isCreating
    }

    /**
     * Builds the member picker (variant 0). Each argument goes to the field of the same name, so
     * no reinterpretation is needed when invokeMemberSelection reads them back.
     */
    constructor(
        selectedContacts: List<ContactItem>,
        filterQuery: String?,
        onFilterQueryChange: Function1<String, Unit>,
        selectedIds: Set<String>,
        isLoadingContacts: Boolean,
        contacts: List<ContactItem>,
        isSearching: Boolean,
        onToggleContact: Function1<String, Unit>,
    ) : super(3) {
        variant = 0
        `$selectedContacts` = selectedContacts
        `$filterQuery` = filterQuery
        `$onFilterQueryChange` = onFilterQueryChange
        `$selectedIds` = selectedIds
        `$isLoadingContacts` = isLoadingContacts
        `$contacts` = contacts
        `$isSearching` = isSearching
        `$onToggleContact` = onToggleContact
    }

    /**
     * Lays out the member picker; invoke calls it only when variant is 0. The receiver is the
     * PaddingValues the caller supplies. The method emits one outer column and inside it, in
     * order, the optional chip row, the search field, the optional no-members hint, and one of
     * three bottom sections. Every node and group it opens is closed before it returns, which
     * keeps the composer's slot table aligned across recompositions.
     */
    @Suppress("UNCHECKED_CAST")
    private fun invokeMemberSelection(paddingArg: Any?, composerArg: Any?, changedArg: Any?) {
        val padding = paddingArg as PaddingValues
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // When the incoming change flags say nothing about the padding, the composer is asked
        // whether the padding differs from last time and the answer is added to the flags. If the
        // flags already describe the padding, they are used as given.
        val dirty = if ((changed and 0xe) == 0) {
            changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2)
        } else {
            changed
        }
        // If the flags show no relevant change and the composer is skipping, the whole body is
        // skipped and its previous output is kept. Returning without skipToGroupEnd would leave
        // the group unbalanced.
        if ((dirty and 0x5b) == 18) {
            val skippingComposer = composer as ComposerImpl
            if (skippingComposer.skipping) {
                skippingComposer.skipToGroupEnd()
                return
            }
        }
        val companion = `Modifier$Companion`.`$$INSTANCE`
        // Fills the whole available size first and then applies the caller's padding, so every
        // child is laid out inside the insets passed in.
        val columnModifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, padding)
        val selectedContacts = `$selectedContacts` as List<ContactItem>
        val filterQuery = `$filterQuery`
        val onFilterQueryChange = `$onFilterQueryChange` as Function1<String, Unit>
        val selectedIds = `$selectedIds` as Set<*>
        val onToggleContact = `$onToggleContact` as Function1<*, *>
        val maybeCachedColumnMeasurePolicy =
            ColumnKt.columnMeasurePolicy(Arrangement.Top, `Alignment$Companion`.Start, composer, 0)
        val impl = composer as ComposerImpl
        val currentCompositeKeyHash = impl.compoundKeyHash
        val localMap = impl.currentCompositionLocalScope()
        val modifier = TuplesKt.materializeModifier(composer, columnModifier)
        val constructor = `ComposeUiNode$Companion`.Constructor
        // The applier is checked once here and the result is reused before each nested node below.
        // A composer without a usable applier cannot create layout nodes, so emission stops with
        // an exception.
        val hasApplier = impl.applier is Applier
        if (!hasApplier) {
            Dimension.invalidApplier()
            throw NullPointerException()
        }
        // Standard node emission, repeated below for each row, box and column. A new node is
        // created on first insertion and the existing one is reused otherwise. Then the measure
        // policy, composition locals, key hash and modifier are written in that order. The key
        // hash is rewritten only when inserting or when the remembered hash differs.
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        Updater.set_impl(composer, maybeCachedColumnMeasurePolicy, setMeasurePolicy)
        val setResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), currentCompositeKeyHash)) {
            `_BOUNDARY$$ExternalSyntheticOutline0`.m(currentCompositeKeyHash, impl, currentCompositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        Updater.set_impl(composer, modifier, setModifier)
        // Wraps the optional chip row in a replaceable group so the slot table keeps the same
        // shape whether or not the row is present. The group is closed after the if block, on both
        // paths.
        impl.startReplaceableGroup(-149269665)
        // The chip row appears only when at least one contact is chosen. With an empty list, the
        // search field becomes the first child of the column.
        if (!selectedContacts.isEmpty()) {
            val scrollModifier = ImageKt.`horizontalScroll$default`(
                SizeKt.fillMaxWidth(companion, 1.0f),
                ImageKt.rememberScrollState(composer))
            val chipSpacing = 8f
            // The row gets 12 of horizontal and 8 of vertical padding, and chipSpacing also sets
            // the gap between chips. Because the row scrolls horizontally, many chips overflow
            // sideways instead of wrapping.
            val chipRowModifier = OffsetKt.padding_VpY3zN4(scrollModifier, 12f, chipSpacing)
            val maybeCachedRowMeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.spacedBy_0680j_4(chipSpacing), `Alignment$Companion`.Top, composer, 6)
            val rowCompositeKeyHash = impl.compoundKeyHash
            val rowLocalMap = impl.currentCompositionLocalScope()
            val rowModifier = TuplesKt.materializeModifier(composer, chipRowModifier)
            if (!hasApplier) {
                Dimension.invalidApplier()
                throw NullPointerException()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            Updater.set_impl(composer, maybeCachedRowMeasurePolicy, setMeasurePolicy)
            Updater.set_impl(composer, rowLocalMap, setResolvedCompositionLocals)
            if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), rowCompositeKeyHash)) {
                `_BOUNDARY$$ExternalSyntheticOutline0`.m(rowCompositeKeyHash, impl, rowCompositeKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl(composer, rowModifier, setModifier)
            impl.startReplaceableGroup(-149269263)
            for (item in selectedContacts) {
                // The chip text falls back to the username when displayName is blank, whitespace
                // included. For example, displayName "  " with username "user01" gives a chip
                // reading "user01".
                var display = item.displayName
                if (StringsKt__StringsKt.isBlank(display)) {
                    display = item.username
                }
                val contactUserId = item.userId
                // Each chip's click callback is cached in its own group. It is rebuilt when the
                // onToggleContact instance or this contact changes, and reused otherwise. The new
                // value is stored with updateRememberedValue so the next composition finds it.
                impl.startReplaceableGroup(362303895)
                val invalid = impl.changedInstance(onToggleContact) or impl.changed(item)
                var onRemove = impl.rememberedValue()
                if (invalid || onRemove === ScopeInvalidated.Empty) {
                    onRemove = `NewChatScreenKt$NewChatScreen$8$1$8$1$1`(onToggleContact, item, 3)
                    impl.updateRememberedValue(onRemove)
                }
                val onChipClick = onRemove as Function0<*>
                impl.end(false)
                // The chip receives the resolved text, the contact's userId and the cached
                // callback.
                TuplesKt.`_access$SelectedChip`(display, contactUserId, onChipClick, composer, 0)
            }
            // The first call closes the chip-loop group; the second, with true, closes the row
            // node opened for the chips.
            impl.end(false)
            impl.end(true)
        }
        // Closes the group opened before the chip check, on both the empty and non-empty paths.
        impl.end(false)
        val fieldHorizontalPadding = 16f
        val fieldVerticalPadding = 4f
        val fieldModifier = OffsetKt.padding_VpY3zN4(
            SizeKt.fillMaxWidth(companion, 1.0f), fieldHorizontalPadding, fieldVerticalPadding)
        // The colour scheme is read five times, giving onBackground twice, primary once and
        // secondaryContainer twice. Transparent is added twice more. All of these are passed
        // positionally to the text-field colour builder.
        val onBackground = CardDefaults.getColorScheme(composer).onBackground
        val onBackground1 = CardDefaults.getColorScheme(composer).onBackground
        val primary = CardDefaults.getColorScheme(composer).primary
        val secondaryContainer = CardDefaults.getColorScheme(composer).secondaryContainer
        val secondaryContainer1 = CardDefaults.getColorScheme(composer).secondaryContainer
        val transparent = Color.Transparent
        val colors = TextFieldDefaults.colors_0hiis_0(
            onBackground,
            onBackground1,
            secondaryContainer,
            secondaryContainer1,
            primary,
            transparent,
            transparent,
            0L,
            0L,
            0L,
            0L,
            composer,
            2147477196)
        // A 28 corner radius gives the search field strongly rounded ends.
        val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(28f)
        // The query and its callback are passed straight through, so each keystroke goes to the
        // caller. The field shows the new text only after the caller's state updates filterQuery
        // and this lambda recomposes.
        TextFieldKt.TextField(
            filterQuery,
            onFilterQueryChange,
            fieldModifier,
            false,
            false,
            null,
            null,
            `ComposableSingletons$NewGroupScreenKt`.lambda_4,
            `ComposableSingletons$NewGroupScreenKt`.lambda_5,
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            true,
            0,
            0,
            null,
            shape,
            colors,
            composer,
            113246592,
            12582912,
            0,
            1965688)
        // The hint depends on selectedIds, not on selectedContacts, so the chip row and the hint
        // follow different inputs. The group keeps the slot table stable whether or not the hint
        // is emitted.
        impl.startReplaceableGroup(-149267196)
        if (selectedIds.isEmpty()) {
            val hint = ResultKt.stringResource(R.string.group_no_members_hint, composer)
            val onSurfaceVariant = CardDefaults.getColorScheme(composer).onSurfaceVariant
            // The hint uses 13 sp text in onSurfaceVariant. It reuses the search field's 16
            // horizontal padding, with 8 vertical.
            val sp = _Lifecycles.getSp(13)
            TextKt.Text__4IGK_g(
                hint,
                OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1.0f), fieldHorizontalPadding, 8f),
                onSurfaceVariant,
                sp,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3120,
                0,
                131056)
        }
        impl.end(false)
        // Picks one of three bottom sections. A spinner shows only while loading with no contacts
        // yet. An empty message shows when there are no contacts and no search is running. In
        // every other case the list shows. For example, loading with 3 contacts already present
        // shows the list, and an empty list with isSearching true also shows the list.
        val isLoadingContacts = `$isLoadingContacts`
        val contacts = `$contacts`
        if (isLoadingContacts && contacts.isEmpty()) {
            impl.startReplaceableGroup(-149266671)
            // A full-size box centres a 36-sized circular spinner drawn in the primary colour.
            val boxModifier = SizeKt.FillWholeMaxSize
            val maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.Center, false)
            val boxCompositeKeyHash = impl.compoundKeyHash
            val boxLocalMap = impl.currentCompositionLocalScope()
            val materializeModifier = TuplesKt.materializeModifier(composer, boxModifier)
            val boxConstructor = `ComposeUiNode$Companion`.Constructor
            if (!hasApplier) {
                Dimension.invalidApplier()
                throw NullPointerException()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(boxConstructor)
            } else {
                impl.useNode()
            }
            Updater.set_impl(composer, maybeCachedBoxMeasurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Updater.set_impl(composer, boxLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            val boxSetCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), boxCompositeKeyHash)) {
                `_BOUNDARY$$ExternalSyntheticOutline0`.m(boxCompositeKeyHash, impl, boxCompositeKeyHash, boxSetCompositeKeyHash)
            }
            Updater.set_impl(composer, materializeModifier, `ComposeUiNode$Companion`.SetModifier)
            val progressColor = CardDefaults.getColorScheme(composer).primary
            ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                SizeKt.size_3ABfNKs(companion, 36f),
                progressColor,
                0.0f,
                0L,
                0,
                composer,
                6,
                28)
            // The first call closes the box node and the second closes the replaceable group
            // around this branch.
            impl.end(true)
            impl.end(false)
        } else {
            val noContacts = contacts.isEmpty()
            val isSearching = `$isSearching`
            if (noContacts && !isSearching) {
                impl.startReplaceableGroup(-149266198)
                // The empty-state column has 32 padding on all sides, and its children are centred
                // both vertically and horizontally.
                val center = OffsetKt.padding_3ABfNKs(SizeKt.FillWholeMaxSize, 32f)
                val centerHorizontally = `Alignment$Companion`.CenterHorizontally
                val emptyColumnMeasurePolicy =
                    ColumnKt.columnMeasurePolicy(Arrangement.Center, centerHorizontally, composer, 54)
                val emptyCompositeKeyHash = impl.compoundKeyHash
                val emptyLocalMap = impl.currentCompositionLocalScope()
                val materializeModifier = TuplesKt.materializeModifier(composer, center)
                val emptyConstructor = `ComposeUiNode$Companion`.Constructor
                if (!hasApplier) {
                    Dimension.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(emptyConstructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(composer, emptyColumnMeasurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                Updater.set_impl(composer, emptyLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                val emptySetCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), emptyCompositeKeyHash)) {
                    `_BOUNDARY$$ExternalSyntheticOutline0`.m(emptyCompositeKeyHash, impl, emptyCompositeKeyHash, emptySetCompositeKeyHash)
                }
                Updater.set_impl(composer, materializeModifier, `ComposeUiNode$Companion`.SetModifier)
                // The title depends on filterQuery. When the query is not blank,
                // R.string.msg_no_results_search is chosen; otherwise
                // R.string.msg_no_contacts_short. Each choice has its own group key, so switching
                // between them replaces the group.
                val title = if (!StringsKt__StringsKt.isBlank(filterQuery)) {
                    `Scale$$ExternalSyntheticOutline0`.m(impl, -1969889103, R.string.msg_no_results_search, composer, false)
                } else {
                    `Scale$$ExternalSyntheticOutline0`.m(impl, -1969889023, R.string.msg_no_contacts_short, composer, false)
                }
                val titleMedium = CardDefaults.getTypography(composer).titleMedium
                TextKt.Text__4IGK_g(
                    title,
                    null,
                    CardDefaults.getColorScheme(composer).onBackground,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    TextAlign(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    titleMedium,
                    composer,
                    0,
                    0,
                    65018)
                // The 4 gap between title and subtitle reuses fieldVerticalPadding.
                OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, fieldVerticalPadding), composer)
                // The subtitle follows the same blank test as the title. A non-blank query gives
                // R.string.hint_try_other_query; otherwise R.string.hint_add_contacts_tab.
                val subtitle = if (!StringsKt__StringsKt.isBlank(filterQuery)) {
                    `Scale$$ExternalSyntheticOutline0`.m(impl, -1969888582, R.string.hint_try_other_query, composer, false)
                } else {
                    `Scale$$ExternalSyntheticOutline0`.m(impl, -1969888503, R.string.hint_add_contacts_tab, composer, false)
                }
                val bodyMedium = CardDefaults.getTypography(composer).bodyMedium
                TextKt.Text__4IGK_g(
                    subtitle,
                    null,
                    CardDefaults.getColorScheme(composer).onSurfaceVariant,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    TextAlign(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    bodyMedium,
                    composer,
                    0,
                    0,
                    65018)
                // Closes the empty-state column node, then its replaceable group.
                impl.end(true)
                impl.end(false)
            } else {
                // The list content is built from the contacts, isSearching, selectedIds and
                // onToggleContact. This branch also runs with an empty contact list while a search
                // is running, in which case the list has no contact rows.
                impl.startReplaceableGroup(-149264827)
                TuplesKt.LazyColumn(
                    SizeKt.FillWholeMaxSize,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    `VaultScreenKt$VaultUnlockedContent$1$4`(contacts, isSearching, selectedIds, onToggleContact),
                    composer,
                    6,
                    254)
                impl.end(false)
            }
        }
        // Closes the outer column node opened at the start of the method.
        impl.end(true)
    }

    /**
     * Dispatches on variant: 0 goes to invokeMemberSelection with the receiver as padding. Any
     * other value builds the poll form, which ignores the receiver. Both paths return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        when (variant) {
            0 -> {
                invokeMemberSelection(receiver, composerArg, changedArg)
                return unit
            }
            else -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // Unlike variant 0, the receiver's change state is never asked about here. Only
                // the passed flags decide whether a skipping composer may skip the form.
                if ((changed and 0x51) == 16) {
                    val skippingComposer = composer as ComposerImpl
                    if (skippingComposer.skipping) {
                        skippingComposer.skipToGroupEnd()
                        return unit
                    }
                }
                val companion = `Modifier$Companion`.`$$INSTANCE`
                val scrollModifier = ImageKt.`verticalScroll$default`(
                    SizeKt.fillMaxWidth(companion, 1.0f),
                    ImageKt.rememberScrollState(composer))
                val largeGap = 20f
                val smallGap = 8f
                // The form gets 20 of horizontal and 8 of vertical padding, plus a further 32 at
                // the bottom edge. Since padding is applied after verticalScroll, it scrolls with
                // the content.
                val sheetModifier = OffsetKt.`padding_qDBjuR0$default`(
                    OffsetKt.padding_VpY3zN4(scrollModifier, largeGap, smallGap), 0.0f, 0.0f, 0.0f, 32f, 7)
                // The shared fields are cast back to the poll types stored by the first
                // constructor. A field built by the other constructor would fail these casts,
                // which is why dispatch uses variant.
                val questionState = `$selectedContacts` as MutableState<String>
                val options = `$contacts` as SnapshotStateList<String>
                val anonymousState = `$onFilterQueryChange` as MutableState<Boolean>
                val multipleAnswersState = `$onToggleContact` as MutableState<Boolean>
                val onCreate = `$selectedIds` as Function4<*, *, *, *>
                val canCreate = `$isLoadingContacts`
                val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, `Alignment$Companion`.Start, composer, 0)
                val impl = composer as ComposerImpl
                val columnKeyHash = impl.compoundKeyHash
                val columnLocalMap = impl.currentCompositionLocalScope()
                val columnModifier = TuplesKt.materializeModifier(impl, sheetModifier)
                val constructor = `ComposeUiNode$Companion`.Constructor
                // The applier is read once and checked before each node this form emits.
                val applier = impl.applier
                if (applier !is Applier) {
                    Dimension.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                Updater.set_impl(impl, columnPolicy, setMeasurePolicy)
                val setResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                Updater.set_impl(impl, columnLocalMap, setResolvedCompositionLocals)
                val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), columnKeyHash)) {
                    `_BOUNDARY$$ExternalSyntheticOutline0`.m(columnKeyHash, impl, columnKeyHash, setCompositeKeyHash)
                }
                val setModifier = `ComposeUiNode$Companion`.SetModifier
                Updater.set_impl(impl, columnModifier, setModifier)
                // The header row and the option, add, anonymous and multiple-answers rows below
                // all use Start arrangement with vertical centring.
                val vertical = `Alignment$Companion`.CenterVertically
                val headerPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, impl, 48)
                val headerKeyHash = impl.compoundKeyHash
                val headerLocalMap = impl.currentCompositionLocalScope()
                val headerModifier = TuplesKt.materializeModifier(impl, companion)
                if (applier !is Applier) {
                    Dimension.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(impl, headerPolicy, setMeasurePolicy)
                Updater.set_impl(impl, headerLocalMap, setResolvedCompositionLocals)
                if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), headerKeyHash)) {
                    `_BOUNDARY$$ExternalSyntheticOutline0`.m(headerKeyHash, impl, headerKeyHash, setCompositeKeyHash)
                }
                Updater.set_impl(impl, headerModifier, setModifier)
                // The header shows a 24-sized poll icon tinted primary, described by
                // R.string.content_desc_create_poll, next to a 20 sp bold title in onSurface.
                val howToVote = DurationKt.getHowToVote()
                val createPollDescription = ResultKt.stringResource(R.string.content_desc_create_poll, impl)
                val local = ColorSchemeKt.LocalColorScheme
                val headerIconColor = (impl.consume(local) as ColorScheme).primary
                IconKt.Icon_ww6aTOc(howToVote, createPollDescription, SizeKt.size_3ABfNKs(companion, 24f), headerIconColor, impl, 384, 0)
                TextKt.Text__4IGK_g(
                    `_Sizes$$ExternalSyntheticOutline0`.m(companion, 10f, impl, R.string.screen_create_poll, impl),
                    null,
                    (impl.consume(local) as ColorScheme).onSurface,
                    _Lifecycles.getSp(20),
                    null,
                    FontWeight.Bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    impl,
                    199680,
                    0,
                    131026)
                `_Sizes$$ExternalSyntheticOutline0`.m(impl, true, companion, largeGap, impl)
                // Reading questionState.value during composition makes this lambda recompose
                // whenever the question state is written.
                val question = questionState.value
                val questionModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                // The outline colours use primary, outline and primary again, each read from the
                // current LocalColorScheme.
                val questionColors = OutlinedTextFieldDefaults.colors_0hiis_0(
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    (impl.consume(local) as ColorScheme).primary,
                    (impl.consume(local) as ColorScheme).outline,
                    (impl.consume(local) as ColorScheme).primary,
                    0L,
                    impl,
                    2139088895)
                // The question change callback is rebuilt only when a different questionState
                // object is passed or nothing is remembered yet. Otherwise the remembered one is
                // reused.
                impl.startReplaceableGroup(523291993)
                val questionChanged = impl.changed(questionState)
                val rememberedQuestion = impl.rememberedValue()
                val empty = ScopeInvalidated.Empty
                val onQuestionChange = (if (questionChanged || rememberedQuestion === empty) {
                    `Scale$$ExternalSyntheticOutline0`.m(questionState, 6, impl)
                } else {
                    rememberedQuestion
                }) as Function1<String, Unit>
                impl.end(false)
                OutlinedTextFieldKt.OutlinedTextField(
                    question,
                    onQuestionChange,
                    questionModifier,
                    false,
                    false,
                    null,
                    `ComposableSingletons$CreatePollBottomSheetKt`.lambda_2,
                    `ComposableSingletons$CreatePollBottomSheetKt`.lambda_3,
                    null,
                    null,
                    null,
                    null,
                    `_Sizes$$ExternalSyntheticOutline0`.m(questionState, 1, impl, 501254332),
                    false,
                    null,
                    null,
                    null,
                    false,
                    3,
                    0,
                    null,
                    null,
                    questionColors,
                    impl,
                    14156160,
                    100663680,
                    0,
                    3927864)
                // An option label in 14 sp semibold onSurface, followed by an 8 gap before the
                // option rows.
                val sectionGap = 16f
                TextKt.Text__4IGK_g(
                    `ImageLoaders$$ExternalSyntheticOutline0`.m(companion, sectionGap, impl, R.string.label_options, impl),
                    null,
                    (impl.consume(local) as ColorScheme).onSurface,
                    _Lifecycles.getSp(14),
                    null,
                    FontWeight.SemiBold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    impl,
                    199680,
                    0,
                    131026)
                OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, smallGap), impl)
                // Each option becomes its own row: a text field weighted to take the free width,
                // then a remove button when there are more than two options. An 8 spacer follows
                // each row. The group keeps the slot layout stable as options are added or
                // removed.
                impl.startReplaceableGroup(1030311559)
                options.forEachIndexed { index, option ->
                    val optionRowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val optionPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, impl, 48)
                    val optionKeyHash = impl.compoundKeyHash
                    val optionLocalMap = impl.currentCompositionLocalScope()
                    val optionModifier = TuplesKt.materializeModifier(impl, optionRowModifier)
                    val optionConstructor = `ComposeUiNode$Companion`.Constructor
                    if (applier !is Applier) {
                        Dimension.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(optionConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, optionPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(impl, optionLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val optionSetCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), optionKeyHash)) {
                        `_BOUNDARY$$ExternalSyntheticOutline0`.m(optionKeyHash, impl, optionKeyHash, optionSetCompositeKeyHash)
                    }
                    Updater.set_impl(impl, optionModifier, `ComposeUiNode$Companion`.SetModifier)
                    if (!(1.0f > 0.0)) {
                        val message = `_BOUNDARY$$ExternalSyntheticOutline0`.m(
                            "invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // The field receives a weight of 1 with fill, so it takes whatever width the
                    // remove button leaves.
                    val weightElement = LayoutWeightElement(Dimension.coerceAtMost(1.0f, Float.MAX_VALUE), true)
                    val optionLocal = ColorSchemeKt.LocalColorScheme
                    val optionColors = OutlinedTextFieldDefaults.colors_0hiis_0(
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        (impl.consume(optionLocal) as ColorScheme).primary,
                        (impl.consume(optionLocal) as ColorScheme).outline,
                        0L,
                        0L,
                        impl,
                        2147477503)
                    // The change callback captures this option's index and the options list. It is
                    // rebuilt when either changes, so after a removal, row 2 edits index 2 of the
                    // current list and not a stale position.
                    impl.startReplaceableGroup(523293583)
                    val optionChanged = impl.changed(options) or impl.changed(index)
                    var onOptionChange = impl.rememberedValue()
                    if (optionChanged || onOptionChange === empty) {
                        onOptionChange = `SnapshotStateList$addAll$1`(index, 2, options)
                        impl.updateRememberedValue(onOptionChange)
                    }
                    impl.end(false)
                    OutlinedTextFieldKt.OutlinedTextField(
                        option,
                        onOptionChange as Function1<String, Unit>,
                        weightElement,
                        false,
                        false,
                        null,
                        null,
                        ComposableLambdaKt.composableLambda(impl, -442361704, `DatePickerKt$Month$1$1$3`(index, 2)),
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        optionColors,
                        impl,
                        12582912,
                        12582912,
                        0,
                        4063096)
                    // Wraps the optional remove button so rows with and without it keep matching
                    // slot layouts.
                    impl.startReplaceableGroup(1030312430)
                    // 至少保留两个选项，多于两个时才显示删除按钮
                    if (options.size > 2) {
                        impl.startReplaceableGroup(523294235)
                        // Same caching rule as the change callback: a new index or a new list
                        // object rebuilds the remove callback.
                        val removeChanged = impl.changed(options) or impl.changed(index)
                        var onRemoveOption = impl.rememberedValue()
                        if (removeChanged || onRemoveOption === empty) {
                            onRemoveOption = `TimePickerKt$TimeSelector$2$1`(index, 2, options)
                            impl.updateRememberedValue(onRemoveOption)
                        }
                        impl.end(false)
                        // A 36-sized icon button runs the cached callback, with lambda_4 of the
                        // poll-sheet singletons as its content.
                        Gifs.IconButton(
                            onRemoveOption as Function0<Unit>,
                            SizeKt.size_3ABfNKs(companion, 36f),
                            false,
                            null,
                            null,
                            `ComposableSingletons$CreatePollBottomSheetKt`.lambda_4,
                            impl,
                            196656,
                            28)
                    }
                    impl.end(false)
                    impl.end(true)
                    OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, smallGap), impl)
                }
                impl.end(false)
                impl.startReplaceableGroup(1030313187)
                // The add row shows only while there are fewer than 10 options. For example, with
                // 9 options it is shown; once the list holds 10 it is left out on the next
                // composition.
                if (options.size < 10) {
                    val addModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    impl.startReplaceableGroup(523295055)
                    // The add callback captures only the options list, so it is rebuilt only when
                    // a different list object is passed.
                    val addChanged = impl.changed(options)
                    var onAddOption = impl.rememberedValue()
                    if (addChanged || onAddOption === empty) {
                        onAddOption = `GifDecoder$decode$2`(19, options)
                        impl.updateRememberedValue(onAddOption)
                    }
                    impl.end(false)
                    // The whole row is clickable through the cached callback and padded 8
                    // vertically, so the tap area covers the full width.
                    val addRowModifier = OffsetKt.`padding_VpY3zN4$default`(
                        ImageKt.`clickable_XHw0xAI$default`(addModifier, false, null, null, onAddOption as Function0<Unit>, 7),
                        0.0f,
                        smallGap,
                        1)
                    val addPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, impl, 48)
                    val addKeyHash = impl.compoundKeyHash
                    val addLocalMap = impl.currentCompositionLocalScope()
                    val addMaterialized = TuplesKt.materializeModifier(impl, addRowModifier)
                    val addConstructor = `ComposeUiNode$Companion`.Constructor
                    if (applier !is Applier) {
                        Dimension.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(addConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, addPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(impl, addLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val addSetCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), addKeyHash)) {
                        `_BOUNDARY$$ExternalSyntheticOutline0`.m(addKeyHash, impl, addKeyHash, addSetCompositeKeyHash)
                    }
                    Updater.set_impl(impl, addMaterialized, `ComposeUiNode$Companion`.SetModifier)
                    // A 20-sized add icon tinted primary, described by R.string.btn_add_option.
                    // The same string is used for the primary 14 sp text beside it.
                    val add = _Logs.getAdd()
                    val addLabel = ResultKt.stringResource(R.string.btn_add_option, impl)
                    val addLocal = ColorSchemeKt.LocalColorScheme
                    val addIconColor = (impl.consume(addLocal) as ColorScheme).primary
                    IconKt.Icon_ww6aTOc(add, addLabel, SizeKt.size_3ABfNKs(companion, largeGap), addIconColor, impl, 384, 0)
                    TextKt.Text__4IGK_g(
                        `_Sizes$$ExternalSyntheticOutline0`.m(companion, smallGap, impl, R.string.btn_add_option, impl),
                        null,
                        (impl.consume(addLocal) as ColorScheme).primary,
                        _Lifecycles.getSp(14),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl,
                        3072,
                        0,
                        131058)
                    // Closes the add row node; the group opened before the size check is not
                    // closed here.
                    impl.end(true)
                }
                `_Sizes$$ExternalSyntheticOutline0`.m(impl, false, companion, sectionGap, impl)
                val anonymousModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                // Anonymous voting has two separate cached callbacks that both capture
                // anonymousState. One serves as the whole row's click handler and the other as the
                // checkbox's change handler. Either is rebuilt only when a different state object
                // is passed.
                impl.startReplaceableGroup(523296045)
                val anonymousClickChanged = impl.changed(anonymousState)
                val rememberedAnonymousClick = impl.rememberedValue()
                val onAnonymousClick = (if (anonymousClickChanged || rememberedAnonymousClick === empty) {
                    `Scale$$ExternalSyntheticOutline0`.m_2(anonymousState, 6, impl)
                } else {
                    rememberedAnonymousClick
                }) as Function0<Unit>
                impl.end(false)
                val anonymousClickable = ImageKt.`clickable_XHw0xAI$default`(anonymousModifier, false, null, null, onAnonymousClick, 7)
                val tinyGap = 4f
                // The clickable row has 4 of vertical padding, so the tap area reaches slightly
                // beyond the checkbox and label.
                val anonymousRowModifier = OffsetKt.`padding_VpY3zN4$default`(anonymousClickable, 0.0f, tinyGap, 1)
                val start = Arrangement.Start
                val anonymousPolicy = RowKt.rowMeasurePolicy(start, vertical, impl, 48)
                val anonymousKeyHash = impl.compoundKeyHash
                val anonymousLocalMap = impl.currentCompositionLocalScope()
                val anonymousMaterialized = TuplesKt.materializeModifier(impl, anonymousRowModifier)
                val rowConstructor = `ComposeUiNode$Companion`.Constructor
                if (applier !is Applier) {
                    Dimension.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(rowConstructor)
                } else {
                    impl.useNode()
                }
                val rowSetMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                Updater.set_impl(impl, anonymousPolicy, rowSetMeasurePolicy)
                val rowSetResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                Updater.set_impl(impl, anonymousLocalMap, rowSetResolvedCompositionLocals)
                val rowSetCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), anonymousKeyHash)) {
                    `_BOUNDARY$$ExternalSyntheticOutline0`.m(anonymousKeyHash, impl, anonymousKeyHash, rowSetCompositeKeyHash)
                }
                val rowSetModifier = `ComposeUiNode$Companion`.SetModifier
                Updater.set_impl(impl, anonymousMaterialized, rowSetModifier)
                // The checkbox shows the current state value. Reading it here makes this lambda
                // recompose when the state is written.
                val anonymous = anonymousState.value
                impl.startReplaceableGroup(523296309)
                val anonymousCheckChanged = impl.changed(anonymousState)
                val rememberedAnonymousCheck = impl.rememberedValue()
                val onAnonymousChange = (if (anonymousCheckChanged || rememberedAnonymousCheck === empty) {
                    `Scale$$ExternalSyntheticOutline0`.m(anonymousState, 7, impl)
                } else {
                    rememberedAnonymousCheck
                }) as Function1<Boolean, Unit>
                impl.end(false)
                // The checkbox colours come from the theme's primary colour.
                CheckboxKt.Checkbox(
                    anonymous,
                    onAnonymousChange,
                    null,
                    false,
                    CardDefaults.colors_5tl4gsc(CardDefaults.getColorScheme(impl).primary, 0L, impl, 62),
                    null,
                    impl,
                    0,
                    44)
                // The label is R.string.label_anonymous_voting in 14 sp onSurface.
                TextKt.Text__4IGK_g(
                    `_Sizes$$ExternalSyntheticOutline0`.m(companion, tinyGap, impl, R.string.label_anonymous_voting, impl),
                    null,
                    CardDefaults.getColorScheme(impl).onSurface,
                    _Lifecycles.getSp(14),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    impl,
                    3072,
                    0,
                    131058)
                impl.end(true)
                // Multiple answers repeats the anonymous row's structure with
                // multipleAnswersState. Its row-click and checkbox callbacks are cached in their
                // own groups with distinct keys.
                val multipleModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                impl.startReplaceableGroup(523296907)
                val multipleClickChanged = impl.changed(multipleAnswersState)
                val rememberedMultipleClick = impl.rememberedValue()
                val onMultipleClick = (if (multipleClickChanged || rememberedMultipleClick === empty) {
                    `Scale$$ExternalSyntheticOutline0`.m_2(multipleAnswersState, 7, impl)
                } else {
                    rememberedMultipleClick
                }) as Function0<Unit>
                impl.end(false)
                val multipleRowModifier = OffsetKt.`padding_VpY3zN4$default`(
                    ImageKt.`clickable_XHw0xAI$default`(multipleModifier, false, null, null, onMultipleClick, 7),
                    0.0f,
                    tinyGap,
                    1)
                val multiplePolicy = RowKt.rowMeasurePolicy(start, vertical, impl, 48)
                val multipleKeyHash = impl.compoundKeyHash
                val multipleLocalMap = impl.currentCompositionLocalScope()
                val multipleMaterialized = TuplesKt.materializeModifier(impl, multipleRowModifier)
                if (applier !is Applier) {
                    Dimension.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(rowConstructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(impl, multiplePolicy, rowSetMeasurePolicy)
                Updater.set_impl(impl, multipleLocalMap, rowSetResolvedCompositionLocals)
                if (impl.inserting || !_Lifecycles.areEqual(impl.rememberedValue(), multipleKeyHash)) {
                    `_BOUNDARY$$ExternalSyntheticOutline0`.m(multipleKeyHash, impl, multipleKeyHash, rowSetCompositeKeyHash)
                }
                Updater.set_impl(impl, multipleMaterialized, rowSetModifier)
                // The checked value is read from the state each time this lambda composes.
                val multipleAnswers = multipleAnswersState.value
                impl.startReplaceableGroup(523297180)
                val multipleCheckChanged = impl.changed(multipleAnswersState)
                val rememberedMultipleCheck = impl.rememberedValue()
                val onMultipleChange = (if (multipleCheckChanged || rememberedMultipleCheck === empty) {
                    `Scale$$ExternalSyntheticOutline0`.m(multipleAnswersState, 5, impl)
                } else {
                    rememberedMultipleCheck
                }) as Function1<Boolean, Unit>
                impl.end(false)
                CheckboxKt.Checkbox(
                    multipleAnswers,
                    onMultipleChange,
                    null,
                    false,
                    CardDefaults.colors_5tl4gsc(CardDefaults.getColorScheme(impl).primary, 0L, impl, 62),
                    null,
                    impl,
                    0,
                    44)
                TextKt.Text__4IGK_g(
                    `_Sizes$$ExternalSyntheticOutline0`.m(companion, tinyGap, impl, R.string.label_multiple_answers, impl),
                    null,
                    CardDefaults.getColorScheme(impl).onSurface,
                    _Lifecycles.getSp(14),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    impl,
                    3072,
                    0,
                    131058)
                impl.end(true)
                // The error line sits in its own group so that showing or hiding it does not shift
                // the slots of later children.
                impl.startReplaceableGroup(1030315987)
                val errorMessage = `$filterQuery`
                // Only a non-null message shows the 8 spacer and the 13 sp text in the theme's
                // error colour; null leaves this section empty.
                if (errorMessage != null) {
                    OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, smallGap), impl)
                    TextKt.Text__4IGK_g(
                        errorMessage,
                        null,
                        CardDefaults.getColorScheme(impl).error,
                        _Lifecycles.getSp(13),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        impl,
                        3072,
                        0,
                        131058)
                }
                `_Sizes$$ExternalSyntheticOutline0`.m(impl, false, companion, largeGap, impl)
                // The create button is full width, 48 high, with 12 corner radius. Its colours use
                // primary and onPrimary, plus a 0.4-alpha copy of primary.
                val buttonModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 48f)
                val buttonShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12f)
                val buttonColors = ButtonDefaults.buttonColors_ro_MJ88(
                    CardDefaults.getColorScheme(impl).primary,
                    CardDefaults.getColorScheme(impl).onPrimary,
                    Color.`copy_wmQWz5c$default`(CardDefaults.getColorScheme(impl).primary, 0.4f),
                    0L,
                    impl,
                    8)
                // The submit callback captures options, onCreate, the question state and both
                // toggle states. A new object for any of them rebuilds it, and otherwise the
                // remembered callback is reused.
                impl.startReplaceableGroup(523298101)
                val submitChanged = impl.changed(options) or impl.changed(questionState) or
                    impl.changedInstance(onCreate) or impl.changed(anonymousState) or impl.changed(multipleAnswersState)
                var onSubmit = impl.rememberedValue()
                if (submitChanged || onSubmit === empty) {
                    onSubmit = `AndroidPopup_androidKt$Popup$3$1`(options, onCreate, questionState, anonymousState, multipleAnswersState, 1)
                    impl.updateRememberedValue(onSubmit)
                }
                impl.end(false)
                // canCreate decides whether the button is enabled. The button content is built
                // from the stored isCreating value, so the caller's creating state reaches the
                // label.
                ArraySetKt.Button(
                    onSubmit as Function0<Unit>,
                    buttonModifier,
                    canCreate,
                    buttonShape,
                    buttonColors,
                    null,
                    null,
                    null,
                    null,
                    ComposableLambdaKt.composableLambda(impl, -640861435, `LoginScreenKt$LoginScreen$3$1$1$7`(1, `$isSearching`)),
                    impl,
                    805306416,
                    480)
                // Closes the outer form column opened at the start of this branch.
                impl.end(true)
                return unit
            }
        }
    }
}
