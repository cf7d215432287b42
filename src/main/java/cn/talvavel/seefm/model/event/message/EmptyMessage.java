package cn.talvavel.seefm.model.event.message;

/**
 * 空消息，不携带任何数据
 */
public class EmptyMessage {

}
