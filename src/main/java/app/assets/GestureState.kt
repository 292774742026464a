package app.assets

class GestureState {

    var startX = 0f
    var startY = 0f

    var endX = 0f
    var endY = 0f

    val points by lazy { ArrayList<Any>() }

    var direction = 0

    var phase = 0

    var startTime: Long = 0

    var pointerCount = 0
}
