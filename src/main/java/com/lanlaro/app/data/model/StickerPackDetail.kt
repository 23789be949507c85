package com.lanlaro.app.data.model

/** A sticker pack with its stickers. */
typealias StickerPackDetail = StickerPack
