/*
 * Supplies the two bindings the presenter needs: the view given to the constructor, and a new
 * YetaiSiweiModel built over the RepositoryManager that the component gets from its parent.
 */
package com.quaranex.basemodule.pro.feed.di;

import com.quaranex.basemodule.net.RepositoryManager;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiModel;

import dagger.Module;
import dagger.Provides;

@Module
public class YetaiSiweiModule {

    YetaiSiweiConstant.View view;

    public YetaiSiweiModule(YetaiSiweiConstant.View view) {
        this.view = view;
    }

    @Provides
    YetaiSiweiConstant.View pView(){
        return view;
    }

    @Provides
    YetaiSiweiConstant.Model pModel(RepositoryManager manager){
        return new YetaiSiweiModel(manager);
    }

}
