package jp.brirovia.mk.libs.share;

/**
 * シェア機能のインターフェース
 */
public interface Shareable {

}
