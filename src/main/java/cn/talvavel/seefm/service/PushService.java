package cn.talvavel.seefm.service;

/**
 * 个推推送服务。App 通过 PushManager.initialize 把它交给个推 SDK，由 SDK 的 PushService 完成推送连接；
 * 需要在清单中注册（个推要求的独立进程 ":pushservice"）。
 */
public class PushService extends com.igexin.sdk.PushService {
}
