/*
 * Supplies fresh Compose state holders whose starting value depends on an integer id fixed at
 * construction. invoke routes every id to createState, which builds a new MutableState on each
 * call with false, an empty string or null as its initial value, all compared structurally. The
 * companion keeps one prebuilt supplier per id from 0 to 29, so callers can pass a shared instance
 * wherever a () -> MutableState<Any?> factory is needed.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/**
 * classId selects the initial value and is never validated, so any Int is accepted and unknown ids
 * get the fallback.
 */
class ChatScreenShowE2EBannerLambda(private val classId: Int): () -> MutableState<Any?> {
    override fun invoke(): MutableState<Any?> {
      // Every branch, including else, calls createState, so the id only has an effect inside that
      // method; these branches add no separate behavior.
      return when (classId){
        0->createState()
          1->createState()
          2->createState()
          3->createState()
          4->createState()
          5->createState()
          6->createState()
          7->createState()
          8->createState()
          9->createState()
          10->createState()
          11->createState()
          12->createState()
          13->createState()
          14->createState()
          15->createState()
          16->createState()
          17->createState()
          18->createState()
          19->createState()
          20->createState()
          21->createState()
          22->createState()
          23->createState()
          24->createState()
          25->createState()
          26->createState()
          27->createState()
          28->createState()

        else -> createState()
    }
    }

    /**
     * Allocates a new state object on every call, so two calls never share one holder. The value
     * type is Any?, so readers must cast to Boolean or String themselves.
     */
    fun createState(): MutableState<Any?> {
        // Ids 0 to 28 are mapped explicitly; anything else, such as 29 or -1, takes the else
        // branch and starts as false.
        return when (classId){
            // structuralEqualityPolicy treats a write that is == to the current value as no
            // change, so writing false again to a false state does not notify readers.
            0->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            1->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            // Ids 2 to 4, 18, 19, 22, 24 and 26 to 28 start as an empty string.
            2->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            3->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            4->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            // Ids 5 and 20 are the only ones that start as null.
            5->mutableStateOf<Any?>(value=null,structuralEqualityPolicy())
            6->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            7->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            8->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            9->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            10->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            11->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            12->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            13->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            14->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            15->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            16->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            17->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            18->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            19->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            20->mutableStateOf<Any?>(value=null,structuralEqualityPolicy())
            21->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            22->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            23->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            24->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            25->mutableStateOf<Any?>(value=false,structuralEqualityPolicy())
            26->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            27->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            28->mutableStateOf<Any?>(value="",structuralEqualityPolicy())
            else -> mutableStateOf<Any?>(false,structuralEqualityPolicy())

        }
    }

    /**
     * Thirty shared suppliers, one per id from 0 to 29. Each can be reused because it holds only
     * its id and creates state on demand.
     */
    companion object{
        val instance0=ChatScreenShowE2EBannerLambda(0)
        val instance1=ChatScreenShowE2EBannerLambda(1)
        val instance2=ChatScreenShowE2EBannerLambda(2)
        val instance3=ChatScreenShowE2EBannerLambda(3)
        val instance4=ChatScreenShowE2EBannerLambda(4)
        val instance5=ChatScreenShowE2EBannerLambda(5)
        val instance6=ChatScreenShowE2EBannerLambda(6)
        val instance7=ChatScreenShowE2EBannerLambda(7)
        val instance8=ChatScreenShowE2EBannerLambda(8)
        val instance9=ChatScreenShowE2EBannerLambda(9)
        val instance10=ChatScreenShowE2EBannerLambda(10)
        val instance11=ChatScreenShowE2EBannerLambda(11)
        val instance12=ChatScreenShowE2EBannerLambda(12)
        val instance13=ChatScreenShowE2EBannerLambda(13)
        val instance14=ChatScreenShowE2EBannerLambda(14)
        val instance15=ChatScreenShowE2EBannerLambda(15)
        val instance16=ChatScreenShowE2EBannerLambda(16)
        val instance17=ChatScreenShowE2EBannerLambda(17)
        val instance18=ChatScreenShowE2EBannerLambda(18)
        val instance19=ChatScreenShowE2EBannerLambda(19)
        val instance20=ChatScreenShowE2EBannerLambda(20)
        val instance21=ChatScreenShowE2EBannerLambda(21)
        val instance22=ChatScreenShowE2EBannerLambda(22)
        val instance23=ChatScreenShowE2EBannerLambda(23)
        val instance24=ChatScreenShowE2EBannerLambda(24)
        val instance25=ChatScreenShowE2EBannerLambda(25)
        val instance26=ChatScreenShowE2EBannerLambda(26)
        val instance27=ChatScreenShowE2EBannerLambda(27)
        val instance28=ChatScreenShowE2EBannerLambda(28)
        /**
         * Id 29 has no explicit case in createState, so it starts as false through the else
         * branch.
         */
        val instance29=ChatScreenShowE2EBannerLambda(29)
    }
}
