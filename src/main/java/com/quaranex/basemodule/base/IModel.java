package com.quaranex.basemodule.base;

/**
 * MVP: model 基础接口
 */
public interface IModel {
}
