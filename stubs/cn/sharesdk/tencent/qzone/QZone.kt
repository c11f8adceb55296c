// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone): its name only.
package cn.sharesdk.tencent.qzone

object QZone {
    const val NAME = "QZone"
}
